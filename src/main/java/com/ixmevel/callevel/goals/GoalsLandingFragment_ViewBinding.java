/*
 * Connects a goals landing fragment to its layout: the constructor finds the set-goal button and
 * placeholder header, stores both on the fragment and routes button taps to setGoalClick; unbind
 * undoes all of this.
 */
package com.ixmevel.callevel.goals;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class GoalsLandingFragment_ViewBinding implements Unbinder {
    private GoalsLandingFragment target;
    /**
     * Keeps the set-goal button so unbind can still detach its click listener after the fragment's
     * own field has been nulled.
     */
    private View view7f0b059e;

    public GoalsLandingFragment_ViewBinding(final GoalsLandingFragment target, View source) {
        this.target = target;
        // Throws IllegalStateException naming the field and method if the layout lacks this id, so
        // a mismatch fails at bind time rather than on first tap.
        View view = Utils.findRequiredView(source, R.id.setGoalButton, "field 'setGoalButton' and method 'setGoalClick'");
        target.setGoalButton = Utils.castView(view, R.id.setGoalButton, "field 'setGoalButton'", Button.class);
        this.view7f0b059e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setGoalClick();
            }
        });
        target.placeHolderHeader = Utils.findRequiredViewAsType(source, R.id.placeholderHeader, "field 'placeHolderHeader'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GoalsLandingFragment target = this.target;
        // A second unbind call fails here instead of touching the already cleared listener view.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.setGoalButton = null;
        target.placeHolderHeader = null;
        this.view7f0b059e.setOnClickListener(null);
        this.view7f0b059e = null;
    }
}
