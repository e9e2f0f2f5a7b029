/*
 * Connects DateFragment's background image and date text views, on top of the base question
 * bindings. It also routes taps on the continue button and the date row to onContinueClicked and
 * onSetDateClicked. Each clickable view is kept in a field so unbind can detach its listener.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class DateFragment_ViewBinding<T extends DateFragment> extends OnboardingQuestionFragment_ViewBinding<T> {
    private View view2131427503;
    private View view2131427744;

    public DateFragment_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image_view, "field 'backgroundImageView'", ImageView.class);
        target.dateDisplayView = Utils.findRequiredViewAsType(source, R.id.date_text_display, "field 'dateDisplayView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_continue, "method 'onContinueClicked'");
        view2131427503 = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before forwarding to
        // the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.date_text_container, "method 'onSetDateClicked'");
        view2131427744 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetDateClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind, because the base unbind sets
        // this.target to null. A second unbind therefore throws.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        super.unbind();

        target.backgroundImageView = null;
        target.dateDisplayView = null;

        // Listeners are removed so the views hold no reference back to the fragment.
        view2131427503.setOnClickListener(null);
        view2131427503 = null;

        view2131427744.setOnClickListener(null);
        view2131427744 = null;

    }
}
