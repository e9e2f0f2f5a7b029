/*
 * Binds the events section layout: a RecyclerView for the list and an empty-state ConstraintLayout
 * with a header and a body text, under a LinearLayout root. inflate creates the tree and delegates
 * to bind. bind resolves all four children before building the object; if any is missing, it
 * throws NullPointerException naming the first missing ID. Whether the list or the empty-state
 * views are shown is left to the code that holds the binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class RunningGroupsEventsComponentViewHolderBinding implements ViewBinding {
    /**
     * Typed as LinearLayout so getRoot returns the concrete class with no cast at call sites.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView rgGroupEmptyEventsHeader;

    @NonNull
    public final TextView rgGroupEmptyEventsText;

    @NonNull
    public final ConstraintLayout rgGroupEmptyEventsView;

    @NonNull
    public final RecyclerView rgGroupEventsList;

    private RunningGroupsEventsComponentViewHolderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView rgGroupEmptyEventsHeader, @NonNull TextView rgGroupEmptyEventsText,
            @NonNull ConstraintLayout rgGroupEmptyEventsView,
            @NonNull RecyclerView rgGroupEventsList) {
        this.rootView = rootView;
        this.rgGroupEmptyEventsHeader = rgGroupEmptyEventsHeader;
        this.rgGroupEmptyEventsText = rgGroupEmptyEventsText;
        this.rgGroupEmptyEventsView = rgGroupEmptyEventsView;
        this.rgGroupEventsList = rgGroupEventsList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RunningGroupsEventsComponentViewHolderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view while still using parent for
        // layout parameters; with attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.running_groups_events_component_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RunningGroupsEventsComponentViewHolderBinding bind(@NonNull View rootView) {
        // Look up each required child view; on the first missing one, report its ID.
        int id;
        // Every break skips the return and lands on the throw with id set to the failed lookup.
        // The header, text, empty view and list are checked in that order, and only the first
        // missing one is reported.
        missingId: {
            id = R.id.rg_group_empty_events_header;
            TextView rgGroupEmptyEventsHeader = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupEmptyEventsHeader == null) {
                break missingId;
            }

            id = R.id.rg_group_empty_events_text;
            TextView rgGroupEmptyEventsText = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupEmptyEventsText == null) {
                break missingId;
            }

            id = R.id.rg_group_empty_events_view;
            ConstraintLayout rgGroupEmptyEventsView = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupEmptyEventsView == null) {
                break missingId;
            }

            id = R.id.rg_group_events_list;
            RecyclerView rgGroupEventsList = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupEventsList == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout's root is not a LinearLayout.
            return new RunningGroupsEventsComponentViewHolderBinding((LinearLayout) rootView,
                    rgGroupEmptyEventsHeader, rgGroupEmptyEventsText, rgGroupEmptyEventsView,
                    rgGroupEventsList);
        }
        // getResourceName gives the ID's full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
