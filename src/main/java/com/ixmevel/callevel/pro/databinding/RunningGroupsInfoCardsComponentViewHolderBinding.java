/*
 * Binds the info cards section: a title, a subtitle and a RecyclerView of cards under a
 * LinearLayout root. inflate creates the tree from its layout and delegates to bind, which also
 * accepts an existing view. bind resolves the three children and returns the object only when all
 * exist; otherwise it throws, naming the first missing ID.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class RunningGroupsInfoCardsComponentViewHolderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rgGroupInfoCardList;

    @NonNull
    public final TextView rgGroupInfoListSubtitle;

    @NonNull
    public final TextView rgGroupInfoListTitle;

    /**
     * Private, so only bind creates instances, after each view has been found.
     */
    private RunningGroupsInfoCardsComponentViewHolderBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rgGroupInfoCardList,
            @NonNull TextView rgGroupInfoListSubtitle,
            @NonNull TextView rgGroupInfoListTitle) {
        this.rootView = rootView;
        this.rgGroupInfoCardList = rgGroupInfoCardList;
        this.rgGroupInfoListSubtitle = rgGroupInfoListSubtitle;
        this.rgGroupInfoListTitle = rgGroupInfoListTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RunningGroupsInfoCardsComponentViewHolderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout parameters without attaching the view; addView
        // attaches it on request and requires a non-null parent.
        View root = inflater.inflate(R.layout.running_groups_info_cards_component_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RunningGroupsInfoCardsComponentViewHolderBinding bind(@NonNull View rootView) {
        // Look up each required child view; on the first missing one, report its ID.
        int id;
        // The list is looked up before the subtitle and title, and a break keeps id at the failed
        // lookup, so a missing rg_group_info_card_list is reported even if the texts are also
        // absent.
        missingId: {
            id = R.id.rg_group_info_card_list;
            RecyclerView rgGroupInfoCardList = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupInfoCardList == null) {
                break missingId;
            }

            id = R.id.rg_group_info_list_subtitle;
            TextView rgGroupInfoListSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupInfoListSubtitle == null) {
                break missingId;
            }

            id = R.id.rg_group_info_list_title;
            TextView rgGroupInfoListTitle = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupInfoListTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new RunningGroupsInfoCardsComponentViewHolderBinding((LinearLayout) rootView,
                    rgGroupInfoCardList, rgGroupInfoListSubtitle, rgGroupInfoListTitle);
        }
        // getResourceName yields the full name of the ID, such as one ending in
        // id/rg_group_info_list_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
