/*
 * Binds the title, description, details header, list and two action buttons of an
 * AdaptiveDetailsActivity, routing the buttons' clicks to showMarkCompleteDialog and
 * selectWorkoutClicked. The constructor fills the activity's fields and keeps each clickable view
 * in a private field so unbind can later remove its listener. unbind nulls target first, so a
 * second call fails instead of touching views twice.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.details;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AdaptiveDetailsActivity_ViewBinding implements Unbinder {
    private AdaptiveDetailsActivity target;

    private View view7f0b053a;

    private View view7f0b0798;

    public AdaptiveDetailsActivity_ViewBinding(final AdaptiveDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Lookups run in order and the first missing or mistyped view throws, leaving later fields
        // unset and no listeners attached beyond that point.
        target.workoutTitleView = Utils.findRequiredViewAsType(source, 2131429818, "field 'workoutTitleView'", TextView.class);
        target.workoutDescriptionView = Utils.findRequiredViewAsType(source, 2131429813, "field 'workoutDescriptionView'", TextView.class);
        target.detailsTitleView = Utils.findRequiredViewAsType(source, 2131428013, "field 'detailsTitleView'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131429070, "field 'recyclerView'", RecyclerView.class);
        // The view is found once without a type, then cast for the field, because the same
        // instance also receives the listener and is kept in view7f0b053a.
        view = Utils.findRequiredView(source, 2131428666, "field 'choosePastActivityButton' and method 'showMarkCompleteDialog'");
        target.choosePastActivityButton = Utils.castView(view, 2131428666, "field 'choosePastActivityButton'", Button.class);
        view7f0b053a = view;
        // Debouncing blocks further clicks until its posted re-enable runs, so the dialog cannot
        // be opened twice by one rapid double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMarkCompleteDialog();
            }
        });
        view = Utils.findRequiredView(source, 2131429272, "field 'startWorkoutButton' and method 'selectWorkoutClicked'");
        target.startWorkoutButton = Utils.castView(view, 2131429272, "field 'startWorkoutButton'", Button.class);
        view7f0b0798 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectWorkoutClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AdaptiveDetailsActivity target = this.target;
        // Reading and clearing target up front makes the method fail fast on repeat calls, before
        // any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.workoutTitleView = null;
        target.workoutDescriptionView = null;
        target.detailsTitleView = null;
        target.recyclerView = null;
        target.choosePastActivityButton = null;
        target.startWorkoutButton = null;

        // Listeners are removed because each captures the activity; the stored view fields are
        // then dropped so this object holds no views.
        view7f0b053a.setOnClickListener(null);
        view7f0b053a = null;
        view7f0b0798.setOnClickListener(null);
        view7f0b0798 = null;
    }
}
