/*
 * Wires the onboarding activity's layout views into its fields for ButterKnife: the constructor
 * looks up five required views by id in the source view and stores each in the matching field of
 * the target. unbind sets those fields and the stored target to null, so a second unbind call
 * throws instead of running twice.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class AdaptiveWorkoutOnboardingActivity_ViewBinding<T extends AdaptiveWorkoutOnboardingActivity> implements Unbinder {
    protected T target;

    public AdaptiveWorkoutOnboardingActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'rootView'", ViewGroup.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ViewGroup.class);
        target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingText'", TextView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'contentContainer'", ViewGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rootView = null;
        target.loadingView = null;
        target.loadingText = null;
        target.contentContainer = null;
        target.toolbar = null;

        this.target = null;
    }
}
