/*
 * Binds the race registrations history banner: a CardView root holding a chevron image, a flag
 * icon and a title text. inflate creates the layout and hands it to bind, which checks the three
 * children in order and throws a NullPointerException naming the first one missing. Only the title
 * is exposed as a field; the two images must be present but are reachable only through the view
 * tree.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ItemRaceRegistrationsHistoryBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final BaseTextView raceRegistrationsHistoryBannerTitle;

  private ItemRaceRegistrationsHistoryBannerBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView raceRegistrationsHistoryBannerChevron,
      @NonNull AppCompatImageView raceRegistrationsHistoryBannerFlagIcon,
      @NonNull BaseTextView raceRegistrationsHistoryBannerTitle) {
    this.rootView = rootView;
    this.raceRegistrationsHistoryBannerTitle = raceRegistrationsHistoryBannerTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaceRegistrationsHistoryBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand when attachToParent is true; parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.item_race_registrations_history_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaceRegistrationsHistoryBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The checks run chevron, flag icon, title; with the chevron present but both others missing,
    // the block is left with id set to the flag icon, so the message names that view.
    missingId: {
      id = R.id.race_registrations_history_banner_chevron;
      AppCompatImageView raceRegistrationsHistoryBannerChevron = ViewBindings.findChildViewById(rootView, id);
      if (raceRegistrationsHistoryBannerChevron == null) {
        break missingId;
      }

      id = R.id.race_registrations_history_banner_flag_icon;
      AppCompatImageView raceRegistrationsHistoryBannerFlagIcon = ViewBindings.findChildViewById(rootView, id);
      if (raceRegistrationsHistoryBannerFlagIcon == null) {
        break missingId;
      }

      id = R.id.race_registrations_history_banner_title;
      // A view with this id that is not a BaseTextView fails the cast on assignment with
      // ClassCastException before the null check runs.
      BaseTextView raceRegistrationsHistoryBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (raceRegistrationsHistoryBannerTitle == null) {
        break missingId;
      }

      // The CardView cast happens only after every lookup succeeds.
      return new ItemRaceRegistrationsHistoryBannerBinding((CardView) rootView,
          raceRegistrationsHistoryBannerChevron, raceRegistrationsHistoryBannerFlagIcon,
          raceRegistrationsHistoryBannerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
