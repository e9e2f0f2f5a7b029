/*
 * Holds the views of one info card under a CardView root: a photo, a PrimaryTag status, and title
 * and subtitle texts. inflate creates the card and passes it to bind. bind looks up the four
 * children and builds the object only when all are present, so its public fields are never null.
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

public final class RunningGroupsInfoCardListItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView rgInfoItemPhoto;

    @NonNull
    public final PrimaryTag rgInfoItemStatus;

    @NonNull
    public final TextView rgInfoSubtitle;

    @NonNull
    public final TextView rgInfoTitle;

    /**
     * Called only from bind, once every lookup has returned a view.
     */
    private RunningGroupsInfoCardListItemBinding(@NonNull CardView rootView,
            @NonNull ImageView rgInfoItemPhoto, @NonNull PrimaryTag rgInfoItemStatus,
            @NonNull TextView rgInfoSubtitle, @NonNull TextView rgInfoTitle) {
        this.rootView = rootView;
        this.rgInfoItemPhoto = rgInfoItemPhoto;
        this.rgInfoItemStatus = rgInfoItemStatus;
        this.rgInfoSubtitle = rgInfoSubtitle;
        this.rgInfoTitle = rgInfoTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RunningGroupsInfoCardListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent can still provide layout parameters; when attachToParent
        // is true, addView attaches the view and parent must not be null.
        View root = inflater.inflate(R.layout.running_groups_info_card_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RunningGroupsInfoCardListItemBinding bind(@NonNull View rootView) {
        // Look up each required child view; on the first missing one, report its ID.
        int id;
        // A failed lookup breaks with id left at the failing ID, so the thrown message names it;
        // if the photo and title are both missing, only rg_info_item_photo is reported, since it
        // is tried first.
        missingId: {
            id = R.id.rg_info_item_photo;
            ImageView rgInfoItemPhoto = ViewBindings.findChildViewById(rootView, id);
            if (rgInfoItemPhoto == null) {
                break missingId;
            }

            id = R.id.rg_info_item_status;
            // A view of another class under this ID throws ClassCastException at this assignment
            // instead of reaching the missing-ID throw.
            PrimaryTag rgInfoItemStatus = ViewBindings.findChildViewById(rootView, id);
            if (rgInfoItemStatus == null) {
                break missingId;
            }

            id = R.id.rg_info_subtitle;
            TextView rgInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (rgInfoSubtitle == null) {
                break missingId;
            }

            id = R.id.rg_info_title;
            TextView rgInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (rgInfoTitle == null) {
                break missingId;
            }

            // The cast requires the card layout's root to be a CardView.
            return new RunningGroupsInfoCardListItemBinding((CardView) rootView, rgInfoItemPhoto,
                    rgInfoItemStatus, rgInfoSubtitle, rgInfoTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
