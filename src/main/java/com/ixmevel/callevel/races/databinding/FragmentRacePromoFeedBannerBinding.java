/*
 * Binds the race promo feed banner, with its icon, title, description and close control, to typed
 * fields. The root layout is the banner itself, so racePromoFeedBanner comes from the root by
 * cast, while the four children are looked up by ID in a fixed order. The first missing child ends
 * bind with an exception naming it, and the inflate variants create the tree and delegate to bind.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentRacePromoFeedBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout racePromoFeedBanner;

  @NonNull
  public final AppCompatImageView racePromoFeedBannerClose;

  @NonNull
  public final BaseTextView racePromoFeedBannerDescription;

  @NonNull
  public final AppCompatImageView racePromoFeedBannerIcon;

  @NonNull
  public final BaseTextView racePromoFeedBannerTitle;

  private FragmentRacePromoFeedBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout racePromoFeedBanner,
      @NonNull AppCompatImageView racePromoFeedBannerClose,
      @NonNull BaseTextView racePromoFeedBannerDescription,
      @NonNull AppCompatImageView racePromoFeedBannerIcon,
      @NonNull BaseTextView racePromoFeedBannerTitle) {
    this.rootView = rootView;
    this.racePromoFeedBanner = racePromoFeedBanner;
    this.racePromoFeedBannerClose = racePromoFeedBannerClose;
    this.racePromoFeedBannerDescription = racePromoFeedBannerDescription;
    this.racePromoFeedBannerIcon = racePromoFeedBannerIcon;
    this.racePromoFeedBannerTitle = racePromoFeedBannerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRacePromoFeedBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRacePromoFeedBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_race_promo_feed_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRacePromoFeedBannerBinding bind(@NonNull View rootView) {
    // Left unassigned through the cast below; Java accepts this because every break comes after an
    // assignment.
    int id;
    missingId: {
      // Cast first and outside the ID checks, so a root that is not a ConstraintLayout throws
      // ClassCastException before any lookup.
      ConstraintLayout racePromoFeedBanner = (ConstraintLayout) rootView;

      id = R.id.racePromoFeedBannerClose;
      AppCompatImageView racePromoFeedBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (racePromoFeedBannerClose == null) {
        break missingId;
      }

      id = R.id.racePromoFeedBannerDescription;
      BaseTextView racePromoFeedBannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (racePromoFeedBannerDescription == null) {
        break missingId;
      }

      id = R.id.racePromoFeedBannerIcon;
      AppCompatImageView racePromoFeedBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (racePromoFeedBannerIcon == null) {
        break missingId;
      }

      id = R.id.racePromoFeedBannerTitle;
      BaseTextView racePromoFeedBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (racePromoFeedBannerTitle == null) {
        break missingId;
      }

      // rootView and racePromoFeedBanner both receive the same object.
      return new FragmentRacePromoFeedBannerBinding((ConstraintLayout) rootView,
          racePromoFeedBanner, racePromoFeedBannerClose, racePromoFeedBannerDescription,
          racePromoFeedBannerIcon, racePromoFeedBannerTitle);
    }
    // With the close control present but no description view, for example, id holds the
    // description ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding means a returned binding has every field
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
