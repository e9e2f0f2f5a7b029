/*
 * Binds the race promo feed banner layout and exposes the banner container, close and icon images,
 * title and description. inflate builds the tree and calls bind. bind treats the root itself as
 * the banner container and then requires four children by id; the first one missing aborts with a
 * NullPointerException that names it.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentRacePromoFeedBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the one getRoot() returns, because bind passes the root for both.
   */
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
  public static FragmentRacePromoFeedBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent's layout params still apply. The attach below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_race_promo_feed_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRacePromoFeedBannerBinding bind(@NonNull View rootView) {
    // Records each id before its lookup so a missing view can be named below.
    int id;
    // Every null lookup breaks from this block to the throw after it. Only a full set of four
    // children reaches the return.
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException
      // before any child is checked.
      ConstraintLayout racePromoFeedBanner = (ConstraintLayout) rootView;

      id = R.id.racePromoFeedBannerClose;
      // findChildViewById returns null when no descendant has the id, which the check below
      // catches. A match of another class throws ClassCastException on assignment.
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

      return new FragmentRacePromoFeedBannerBinding((ConstraintLayout) rootView, racePromoFeedBanner,
          racePromoFeedBannerClose, racePromoFeedBannerDescription, racePromoFeedBannerIcon,
          racePromoFeedBannerTitle);
    }
    // id holds whichever lookup failed first. If the close and title views were both absent,
    // racePromoFeedBannerClose is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
