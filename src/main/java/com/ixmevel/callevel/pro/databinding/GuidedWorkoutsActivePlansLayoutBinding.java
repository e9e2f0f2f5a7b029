/*
 * Binds the active-plans section layout: a ConstraintLayout root with a RecyclerView for the plans
 * and a BaseTextView section title. Only bind is offered, so the view tree has to be inflated
 * elsewhere and then passed in. bind resolves both children by id and throws with the missing id's
 * resource name if either one is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * A view binding for the {@code guided_workouts_active_plans_layout} layout.
 * This is a generated file! Don't modify it!!
 *
 */
public final class GuidedWorkoutsActivePlansLayoutBinding
        implements ViewBinding {
    /**
     * Root returned by getRoot; bind casts the passed view to ConstraintLayout, so a root of
     * another type fails there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * List view for the active plans, found under id gw_active_plan_recyclerview.
     */
    @NonNull
    public final RecyclerView gwActivePlanRecyclerview;

    /**
     * Section heading text view, found under id gw_active_plan_section_title.
     */
    @NonNull
    public final BaseTextView gwActivePlanSectionTitle;

    private GuidedWorkoutsActivePlansLayoutBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final RecyclerView gwActivePlanRecyclerview,
            @NonNull final BaseTextView gwActivePlanSectionTitle) {
        this.rootView = rootView;
        this.gwActivePlanRecyclerview = gwActivePlanRecyclerview;
        this.gwActivePlanSectionTitle = gwActivePlanSectionTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Binds a view binding based on the provided rootView
     * @throws NullPointerException if rootView doesn't have all required subviews
     */
    @NonNull
    public static GuidedWorkoutsActivePlansLayoutBinding bind(@NonNull final View rootView) {
        final int gwActivePlanRecyclerview = R.id.gw_active_plan_recyclerview;
        final int gwActivePlanSectionTitle = R.id.gw_active_plan_section_title;

        // findChildViewById searches the root's children. The recycler is checked before the
        // title, so when both are missing the exception names the recycler id.
        @Nullable final RecyclerView gwActivePlanRecyclerviewView = ViewBindings.findChildViewById(rootView, gwActivePlanRecyclerview);
        if (gwActivePlanRecyclerviewView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(gwActivePlanRecyclerview)));
        }

        @Nullable final BaseTextView gwActivePlanSectionTitleView = ViewBindings.findChildViewById(rootView, gwActivePlanSectionTitle);
        if (gwActivePlanSectionTitleView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(gwActivePlanSectionTitle)));
        }
        return new GuidedWorkoutsActivePlansLayoutBinding(
                (ConstraintLayout)rootView,
                gwActivePlanRecyclerviewView, gwActivePlanSectionTitleView);
    }
}
