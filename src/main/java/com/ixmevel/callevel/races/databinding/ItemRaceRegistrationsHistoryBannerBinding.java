/*
 * Gives typed access to the race registrations history banner: a chevron image, a flag icon and a
 * title text on a CardView root. Either inflate overload creates the layout and passes it to bind.
 * bind finds the three children by ID in a fixed order and builds the binding only if all exist.
 * The first missing one ends binding with a NullPointerException that carries its resource name. A
 * root of any type other than CardView fails the cast with ClassCastException.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ItemRaceRegistrationsHistoryBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView raceRegistrationsHistoryBannerChevron;

  @NonNull
  public final AppCompatImageView raceRegistrationsHistoryBannerFlagIcon;

  @NonNull
  public final BaseTextView raceRegistrationsHistoryBannerTitle;

  private ItemRaceRegistrationsHistoryBannerBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView raceRegistrationsHistoryBannerChevron,
      @NonNull AppCompatImageView raceRegistrationsHistoryBannerFlagIcon,
      @NonNull BaseTextView raceRegistrationsHistoryBannerTitle) {
    this.rootView = rootView;
    this.raceRegistrationsHistoryBannerChevron = raceRegistrationsHistoryBannerChevron;
    this.raceRegistrationsHistoryBannerFlagIcon = raceRegistrationsHistoryBannerFlagIcon;
    this.raceRegistrationsHistoryBannerTitle = raceRegistrationsHistoryBannerTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRaceRegistrationsHistoryBannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRaceRegistrationsHistoryBannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets its layout parameters. The root joins the parent only
    // through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_race_registrations_history_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRaceRegistrationsHistoryBannerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // The lookups run chevron, flag icon, then title. When more than one is missing, only the
      // first in this order is reported.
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
      BaseTextView raceRegistrationsHistoryBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (raceRegistrationsHistoryBannerTitle == null) {
        break missingId;
      }

      // All three references are non-null here. Only the CardView cast remains as a point of
      // failure.
      return new ItemRaceRegistrationsHistoryBannerBinding((CardView) rootView,
          raceRegistrationsHistoryBannerChevron, raceRegistrationsHistoryBannerFlagIcon,
          raceRegistrationsHistoryBannerTitle);
    }
    // getResourceName gives the package:type/entry form of the failed ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
