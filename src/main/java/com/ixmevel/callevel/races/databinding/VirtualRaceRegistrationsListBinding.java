/*
 * Binds the views of the virtual race registrations list layout to typed fields: the toolbar, a
 * recycler list inside a swipe-to-refresh container, a progress bar, and the blank-slate text,
 * icon and button. Both inflate overloads create the layout and pass its root to bind. bind builds
 * the holder only when every required child is found. Otherwise it throws a NullPointerException
 * naming the first absent id, so a built holder never has a null field.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * Holds one inflated layout; every field is final and set once by the private constructor, which
 * only bind calls.
 */
public final class VirtualRaceRegistrationsListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final BaseTextView blankSlateDiscover;
    @NonNull
    public final ImageView blankSlateRaceIcon;
    @NonNull
    public final PrimaryButton blankSlateVisitRrCta;
    @NonNull
    public final ProgressBar eventsProgressBar;
    @NonNull
    public final SwipeRefreshLayout eventsSwipeRefreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * A nested binding for the included toolbar rather than a view, so the toolbar's own children
     * are reached through it.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    private VirtualRaceRegistrationsListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BaseTextView blankSlateDiscover,
            @NonNull ImageView blankSlateRaceIcon,
            @NonNull PrimaryButton blankSlateVisitRrCta,
            @NonNull ProgressBar eventsProgressBar,
            @NonNull SwipeRefreshLayout eventsSwipeRefreshLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.blankSlateDiscover = blankSlateDiscover;
        this.blankSlateRaceIcon = blankSlateRaceIcon;
        this.blankSlateVisitRrCta = blankSlateVisitRrCta;
        this.eventsProgressBar = eventsProgressBar;
        this.eventsSwipeRefreshLayout = eventsSwipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VirtualRaceRegistrationsListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false create the root detached, with no parent to supply its layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VirtualRaceRegistrationsListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while forcing attach to false still gives the root layout params made for
        // that parent, and leaves the attaching to the lines below.
        View root = inflater.inflate(R.layout.virtual_race_registrations_list, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, since the root is added to
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VirtualRaceRegistrationsListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step writes id before its lookup, so a break leaves id naming the view not found:
        // if blank_slate_discover exists but blank_slate_race_icon does not, the block exits at
        // the second check and the later five lookups never run.
        missingId: {
            id = R.id.blank_slate_discover;
            // findChildViewById returns null rather than throwing when no view under the root has
            // the id; a wrong widget class fails at this assignment with ClassCastException.
            BaseTextView blankSlateDiscover = ViewBindings.findChildViewById(rootView, id);
            if (blankSlateDiscover == null) {
                break missingId;
            }

            id = R.id.blank_slate_race_icon;
            ImageView blankSlateRaceIcon = ViewBindings.findChildViewById(rootView, id);
            if (blankSlateRaceIcon == null) {
                break missingId;
            }

            id = R.id.blank_slate_visit_rr_cta;
            PrimaryButton blankSlateVisitRrCta = ViewBindings.findChildViewById(rootView, id);
            if (blankSlateVisitRrCta == null) {
                break missingId;
            }

            id = R.id.events_progress_bar;
            ProgressBar eventsProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (eventsProgressBar == null) {
                break missingId;
            }

            id = R.id.events_swipe_refresh_layout;
            SwipeRefreshLayout eventsSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (eventsSwipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }
            // The toolbar view is handed to its own binding's bind, and that object, not the raw
            // view, is what the holder stores.
            ToolbarLayoutBinding binding_toolbarLayout = com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding.bind(toolbarLayout);

            // Reached only once all seven lookups succeed; the cast requires the layout's root to
            // be a ConstraintLayout.
            return new VirtualRaceRegistrationsListBinding((ConstraintLayout) rootView, blankSlateDiscover,
                    blankSlateRaceIcon, blankSlateVisitRrCta, eventsProgressBar,
                    eventsSwipeRefreshLayout, recyclerView, binding_toolbarLayout);
        }
        // getResourceName turns the numeric id into its package:type/name form so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
