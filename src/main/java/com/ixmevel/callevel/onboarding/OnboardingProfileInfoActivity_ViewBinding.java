/*
 * Attaches views of an OnboardingProfileInfoActivity layout to the activity's fields and routes
 * their clicks to the activity's handler methods, then undoes all of it in unbind. The constructor
 * finds each view in the source view and casts it into a target field. It also keeps a private
 * reference to each view that gets a listener, so unbind can detach that listener later. Each
 * listener is a Butter Knife DebouncingOnClickListener, so rapid repeat clicks are dropped before
 * they reach the handler. unbind may be called only once per instance.
 */
package com.ixmevel.callevel.onboarding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.TwoLineCell;

public class OnboardingProfileInfoActivity_ViewBinding<T extends OnboardingProfileInfoActivity> implements Unbinder {
    /**
     * Activity that receives the views and clicks. unbind sets it to null, and that null is how a
     * second unbind call is detected.
     */
    protected T target;
    /**
     * Views that carry a click listener, kept so unbind can remove each one. Only view2131362533
     * can stay null, which happens when the gender cell is absent.
     */
    private View view2131362533;
    private View view2131363504;
    private View view2131361931;
    private View view2131362763;
    private View view2131362587;
    private View view2131362734;
    private View view2131362816;

    public OnboardingProfileInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The gender cell is the only view looked up with plain findViewById, so the layout may
        // lack it. In that case no listener is attached and unbind skips it.
        view = source.findViewById(R.id.gender_two_line_cell);
        target.genderActionableCell = Utils.castView(view, R.id.gender_two_line_cell, "field 'genderActionableCell'", TwoLineCell.class);
        if (view != null) {
            view2131362533 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onGenderClick(v);
                }
            });
        }
        // Required lookups fail with the quoted description when the id is missing from the
        // layout. castView likewise fails when the view is not a CheckBox.
        view = Utils.findRequiredView(source, R.id.marketing_data_check_box, "field 'marketingOptIn' and method 'onMarketingOptInCheckBoxClick'");
        target.marketingOptIn = Utils.castView(view, R.id.marketing_data_check_box, "field 'marketingOptIn'", CheckBox.class);
        view2131362763 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMarketingOptInCheckBoxClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.health_data_check_box, "field 'healthDataOptIn' and method 'onHealthDataOptInCheckBoxClick'");
        target.healthDataOptIn = Utils.castView(view, R.id.health_data_check_box, "field 'healthDataOptIn'", CheckBox.class);
        view2131362587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHealthDataOptInCheckBoxClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.location_data_check_box, "field 'locationDataOptIn' and method 'onLocationDataOptInCheckBoxClick'");
        target.locationDataOptIn = Utils.castView(view, R.id.location_data_check_box, "field 'locationDataOptIn'", CheckBox.class);
        view2131362734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLocationDataOptInCheckBoxClick();
            }
        });
        // The alert box and its two text views are bound as fields only, with no click handling.
        target.alertBox = Utils.findRequiredView(source, R.id.alert_box, "field 'alertBox'");
        target.alertBoxHeader = Utils.findRequiredViewAsType(source, R.id.alert_box_header, "field 'alertBoxHeader'", TextView.class);
        target.alertBoxContent = Utils.findRequiredViewAsType(source, R.id.alert_box_content, "field 'alertBoxContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.weight_two_line_cell, "field 'weightActionableCell' and method 'onWeightButtonClick'");
        target.weightActionableCell = Utils.castView(view, R.id.weight_two_line_cell, "field 'weightActionableCell'", TwoLineCell.class);
        view2131363504 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWeightButtonClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.birthdate_two_line_cell, "field 'birthDateActionableCell' and method 'onBirthDateButtonClick'");
        target.birthDateActionableCell = Utils.castView(view, R.id.birthdate_two_line_cell, "field 'birthDateActionableCell'", TwoLineCell.class);
        view2131361931 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBirthDateButtonClick(v);
            }
        });
        // The next button is not stored on the target. Only its listener is bound, and
        // view2131362816 is kept just so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.next_button, "method 'onNextButtonClick'");
        view2131362816 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextButtonClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws here instead of running on with null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to the views.
        target.genderActionableCell = null;
        target.marketingOptIn = null;
        target.healthDataOptIn = null;
        target.locationDataOptIn = null;
        target.alertBox = null;
        target.alertBoxHeader = null;
        target.alertBoxContent = null;
        target.weightActionableCell = null;
        target.birthDateActionableCell = null;

        // Only the gender cell is null-checked, because it alone may have been absent at bind
        // time. The other listener views came from required lookups and are used directly.
        if (view2131362533 != null) {
            view2131362533.setOnClickListener(null);
            view2131362533 = null;
        }
        view2131362763.setOnClickListener(null);
        view2131362763 = null;
        view2131362587.setOnClickListener(null);
        view2131362587 = null;
        view2131362734.setOnClickListener(null);
        view2131362734 = null;
        view2131363504.setOnClickListener(null);
        view2131363504 = null;
        view2131361931.setOnClickListener(null);
        view2131361931 = null;
        view2131362816.setOnClickListener(null);
        view2131362816 = null;

        // Cleared last, so the check at the top of unbind rejects any later call.
        this.target = null;
    }
}
