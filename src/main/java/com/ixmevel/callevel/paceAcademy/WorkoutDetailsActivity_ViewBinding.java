/*
 * Binds a workout details activity: the start button, header image, title, description and time
 * texts and a list RecyclerView become fields, and button taps call startWorkoutClicked through a
 * debouncing listener. unbind clears the six fields and the button's listener.
 */
package com.ixmevel.callevel.paceAcademy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class WorkoutDetailsActivity_ViewBinding implements Unbinder {
    private WorkoutDetailsActivity target;
    private View view7f0b059f;

    public WorkoutDetailsActivity_ViewBinding(final WorkoutDetailsActivity target, View source) {
        this.target = target;
        // The button is looked up first, so its listener is attached before any of the later
        // lookups can throw.
        View view = Utils.findRequiredView(source, R.id.setWorkoutButtonText, "field 'setWorkoutButtonText' and method 'startWorkoutClicked'");
        target.setWorkoutButtonText = Utils.castView(view, R.id.setWorkoutButtonText, "field 'setWorkoutButtonText'", Button.class);
        this.view7f0b059f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startWorkoutClicked();
            }
        });
        target.workoutHeaderImageView = Utils.findRequiredViewAsType(source, R.id.workoutHeaderView, "field 'workoutHeaderImageView'", ImageView.class);
        target.workoutTitleView = Utils.findRequiredViewAsType(source, R.id.workoutTitle, "field 'workoutTitleView'", TextView.class);
        target.workoutDescriptionView = Utils.findRequiredViewAsType(source, R.id.workoutDescription, "field 'workoutDescriptionView'", TextView.class);
        target.workoutTimeView = Utils.findRequiredViewAsType(source, R.id.workoutTime, "field 'workoutTimeView'", TextView.class);
        // The RecyclerView is found under the id list; its adapter and layout manager are not set
        // here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WorkoutDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Once target is null a repeat call throws at the guard above rather than touching the
        // cleared view slot.
        this.target = null;
        target.setWorkoutButtonText = null;
        target.workoutHeaderImageView = null;
        target.workoutTitleView = null;
        target.workoutDescriptionView = null;
        target.workoutTimeView = null;
        target.recyclerView = null;
        // Removing the listener ends the reference from the button's anonymous listener to the
        // activity.
        this.view7f0b059f.setOnClickListener(null);
        this.view7f0b059f = null;
    }
}
