/*
 * Binds the celebration screen: a ConstraintLayout root holding an image and two included layouts,
 * one for a completed workout and one for a fully completed plan. bind finds the three children by
 * id in order. Each included root is wrapped in its own binding class, so callers reach the nested
 * views through gwCelebration and gwPlanCelebration. Any missing child stops the bind with a
 * NullPointerException that names its id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

/**
 * A view binding for {@link com.ixmevel.callevel.pro.R.layout#guided_workouts_celebration}.
 * This is a generated file! Don't modify it!!
 *
 */
public final class GuidedWorkoutsCelebrationBinding
        implements ViewBinding {
    /**
     * Returned by getRoot; it must be a ConstraintLayout, because bind casts the passed view to
     * that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding for the included workout-completed layout, built from the view with id
     * gw_celebration.
     */
    @NonNull
    public final GuidedWorkoutsCompletedBinding gwCelebration;

    /**
     * Image found under id gw_completed_blue_top, exposed as a plain view.
     */
    @NonNull
    public final ImageView gwCompletedBlueTop;

    /**
     * Nested binding for the included full-plan layout, built from the view with id
     * gw_plan_celebration.
     */
    @NonNull
    public final GuidedWorkoutsFullPlanCompletedBinding gwPlanCelebration;

    private GuidedWorkoutsCelebrationBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final GuidedWorkoutsCompletedBinding gwCelebration,
            @NonNull final ImageView gwCompletedBlueTop,
            @NonNull final GuidedWorkoutsFullPlanCompletedBinding gwPlanCelebration) {
        this.rootView = rootView;
        this.gwCelebration = gwCelebration;
        this.gwCompletedBlueTop = gwCompletedBlueTop;
        this.gwPlanCelebration = gwPlanCelebration;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates the layout and returns a view binding.
     */
    @NonNull
    public static GuidedWorkoutsCelebrationBinding inflate(@NonNull final LayoutInflater inflater) {
        // Creates a detached tree with no parent layout params; the caller adds the root to a
        // hierarchy.
        return GuidedWorkoutsCelebrationBinding.inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Inflates the layout and returns a view binding.
     */
    @NonNull
    public static GuidedWorkoutsCelebrationBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens through addView below,
        // and only when attachToParent is true.
        final View view = inflater.inflate(R.layout.guided_workouts_celebration, parent, false);
        if(attachToParent) {
            parent.addView(view);
        }
        return GuidedWorkoutsCelebrationBinding.bind(view);
    }

    /**
     * Binds a view binding based on the provided rootView
     * @throws NullPointerException if rootView doesn't have all required subviews
     */
    @NonNull
    public static GuidedWorkoutsCelebrationBinding bind(@NonNull final View rootView) {
        final int gwCelebration = R.id.gw_celebration;
        final int gwCompletedBlueTop = R.id.gw_completed_blue_top;
        final int gwPlanCelebration = R.id.gw_plan_celebration;

        // Looked up as a plain View because it is the root of an included layout, which is bound
        // next by its own binding class.
        @Nullable final View gwCelebrationView = ViewBindings.findChildViewById(rootView, gwCelebration);
        if (gwCelebrationView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(gwCelebration)));
        }
        // The nested binding is created right after the lookup and before the image is checked,
        // and its lookups run against the included subtree.
        final GuidedWorkoutsCompletedBinding gwCelebrationBinding = GuidedWorkoutsCompletedBinding.bind(gwCelebrationView);

        @Nullable final ImageView gwCompletedBlueTopView = ViewBindings.findChildViewById(rootView, gwCompletedBlueTop);
        if (gwCompletedBlueTopView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(gwCompletedBlueTop)));
        }

        @Nullable final View gwPlanCelebrationView = ViewBindings.findChildViewById(rootView, gwPlanCelebration);
        if (gwPlanCelebrationView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(gwPlanCelebration)));
        }
        // Same pattern as the workout binding: the plan celebration view becomes the root of its
        // own nested binding, so its children are resolved within that subtree.
        final GuidedWorkoutsFullPlanCompletedBinding gwPlanCelebrationBinding = GuidedWorkoutsFullPlanCompletedBinding.bind(gwPlanCelebrationView);

        return new GuidedWorkoutsCelebrationBinding(
                (ConstraintLayout)rootView,
                gwCelebrationBinding, gwCompletedBlueTopView, gwPlanCelebrationBinding);
    }
}
