/*
 * Holds the views of one event list item card: name and time texts, a photo and a PrimaryTag
 * status view. inflate creates the card from its layout and hands it to bind, which can also wrap
 * a view the caller already has. bind checks the four children in turn and only then calls the
 * private constructor, so every public field of an instance is a view found in that card.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryTag;

public final class RunningGroupsEventListItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView rgEventItemName;

    @NonNull
    public final ImageView rgEventItemPhoto;

    @NonNull
    public final PrimaryTag rgEventItemStatus;

    @NonNull
    public final TextView rgEventItemTime;

    /**
     * Reachable only from bind, after all four lookups have succeeded.
     */
    private RunningGroupsEventListItemBinding(@NonNull CardView rootView,
            @NonNull TextView rgEventItemName, @NonNull ImageView rgEventItemPhoto,
            @NonNull PrimaryTag rgEventItemStatus, @NonNull TextView rgEventItemTime) {
        this.rootView = rootView;
        this.rgEventItemName = rgEventItemName;
        this.rgEventItemPhoto = rgEventItemPhoto;
        this.rgEventItemStatus = rgEventItemStatus;
        this.rgEventItemTime = rgEventItemTime;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RunningGroupsEventListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag lets parent shape the layout parameters without attaching the view;
        // attaching, when asked for, is done by addView, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.running_groups_event_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RunningGroupsEventListItemBinding bind(@NonNull View rootView) {
        // Look up each required child view; on the first missing one, report its ID.
        int id;
        // Lookups run in ID order, and the first null breaks here with id unchanged; if
        // rg_event_item_photo is absent, the exception names it and the later IDs are not tried.
        missingId: {
            id = R.id.rg_event_item_name;
            TextView rgEventItemName = ViewBindings.findChildViewById(rootView, id);
            if (rgEventItemName == null) {
                break missingId;
            }

            id = R.id.rg_event_item_photo;
            ImageView rgEventItemPhoto = ViewBindings.findChildViewById(rootView, id);
            if (rgEventItemPhoto == null) {
                break missingId;
            }

            id = R.id.rg_event_item_status;
            // The result's type comes from this declaration, so a view of another class under this
            // ID throws ClassCastException instead of reaching the missing-ID path.
            PrimaryTag rgEventItemStatus = ViewBindings.findChildViewById(rootView, id);
            if (rgEventItemStatus == null) {
                break missingId;
            }

            id = R.id.rg_event_item_time;
            TextView rgEventItemTime = ViewBindings.findChildViewById(rootView, id);
            if (rgEventItemTime == null) {
                break missingId;
            }

            // The root itself must be a CardView for this cast to succeed.
            return new RunningGroupsEventListItemBinding((CardView) rootView, rgEventItemName,
                    rgEventItemPhoto, rgEventItemStatus, rgEventItemTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
