/*
 * Connects the two buttons of the upsell layout to their click handlers on the activity. The
 * constructor looks each button up as a required view and installs a debouncing click listener
 * that calls the handler. unbind reverses this, and it may run only once.
 */
package com.ixmevel.callevel.coaching.rxWorkouts;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class LearnMoreSingleFeatureActivity_ViewBinding implements Unbinder {
    private LearnMoreSingleFeatureActivity target;

    private View view7f0b0357;

    private View view7f0b03e1;

    public LearnMoreSingleFeatureActivity_ViewBinding(final LearnMoreSingleFeatureActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if the layout lacks this id, and the description
        // names the handler in its error.
        view = Utils.findRequiredView(source, R.id.learnMoreBtn, "method 'learnMoreClick'");
        view7f0b0357 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.learnMoreClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.noThanksBtn, "method 'noThanksClick'");
        view7f0b03e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.noThanksClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the anonymous classes that still hold the activity
        // reference.
        view7f0b0357.setOnClickListener(null);
        view7f0b0357 = null;
        view7f0b03e1.setOnClickListener(null);
        view7f0b03e1 = null;
    }
}
