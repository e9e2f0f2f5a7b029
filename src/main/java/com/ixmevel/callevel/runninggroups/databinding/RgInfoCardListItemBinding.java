/*
 * Holds checked references to the rgInfoItemPhoto ImageView, the rgInfoItemStatus PrimaryTag and
 * two TextViews of the rg_info_card_list_item layout, whose root is a CardView. inflate passes the
 * inflated root to bind. bind resolves the four child IDs in order and builds the binding only
 * when all are present; the first missing one causes a NullPointerException that carries its
 * resource name.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.PrimaryTag;

public final class RgInfoCardListItemBinding implements ViewBinding {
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

  private RgInfoCardListItemBinding(@NonNull CardView rootView, @NonNull ImageView rgInfoItemPhoto,
      @NonNull PrimaryTag rgInfoItemStatus, @NonNull TextView rgInfoSubtitle,
      @NonNull TextView rgInfoTitle) {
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
  public static RgInfoCardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's layout_ attributes produce no LayoutParams, so the caller
    // supplies them when adding the card to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgInfoCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams for that parent while
    // the card itself is still returned. If attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.rg_info_card_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgInfoCardListItemBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which ID is reported when several are absent. If both
    // rg_info_item_status and rg_info_title are missing, the block breaks at rg_info_item_status,
    // and only that name reaches the message.
    missingId: {
      id = R.id.rg_info_item_photo;
      ImageView rgInfoItemPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rgInfoItemPhoto == null) {
        break missingId;
      }

      id = R.id.rg_info_item_status;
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

      // The cast requires the inflated root to be a CardView; a different root type throws
      // ClassCastException here.
      return new RgInfoCardListItemBinding((CardView) rootView, rgInfoItemPhoto, rgInfoItemStatus,
          rgInfoSubtitle, rgInfoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
