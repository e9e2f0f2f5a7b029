/*
 * Gives typed access to the views of the race promo start banner layout, so callers avoid repeated
 * ID lookups. Both inflate overloads create the layout and pass its root to bind. bind looks up
 * the close button, description, icon and title by ID in that fixed order, and builds the binding
 * only when all four are found. The first missing view ends binding with a NullPointerException
 * that names its resource. A root that is not a CardView fails the cast with a ClassCastException.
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

public final class FragmentRacePromoStartBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView racePromoDiscoverCloseBtn;

  @NonNull
  public final BaseTextView racePromoDiscoverDescription;

  @NonNull
  public final AppCompatImageView racePromoDiscoverIcon;

  @NonNull
  public final BaseTextView racePromoDiscoverTitle;

  private FragmentRacePromoStartBannerBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView racePromoDiscoverCloseBtn,
      @NonNull BaseTextView racePromoDiscoverDescription,
      @NonNull AppCompatImageView racePromoDiscoverIcon,
      @NonNull BaseTextView racePromoDiscoverTitle) {
    this.rootView = rootView;
    this.racePromoDiscoverCloseBtn = racePromoDiscoverCloseBtn;
    this.racePromoDiscoverDescription = racePromoDiscoverDescription;
    this.racePromoDiscoverIcon = racePromoDiscoverIcon;
    this.racePromoDiscoverTitle = racePromoDiscoverTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRacePromoStartBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater give the root the parent's layout parameters without
   * attaching it. The root joins the parent only through the addView call below, so attachToParent
   * true needs a non-null parent.
   */
  @NonNull
  public static FragmentRacePromoStartBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_race_promo_start_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRacePromoStartBannerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.race_promo_discover_close_btn;
      AppCompatImageView racePromoDiscoverCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (racePromoDiscoverCloseBtn == null) {
        break missingId;
      }

      id = R.id.race_promo_discover_description;
      BaseTextView racePromoDiscoverDescription = ViewBindings.findChildViewById(rootView, id);
      if (racePromoDiscoverDescription == null) {
        break missingId;
      }

      id = R.id.race_promo_discover_icon;
      AppCompatImageView racePromoDiscoverIcon = ViewBindings.findChildViewById(rootView, id);
      if (racePromoDiscoverIcon == null) {
        break missingId;
      }

      id = R.id.race_promo_discover_title;
      BaseTextView racePromoDiscoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (racePromoDiscoverTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a CardView. All four
      // child references are non-null by this point.
      return new FragmentRacePromoStartBannerBinding((CardView) rootView,
          racePromoDiscoverCloseBtn, racePromoDiscoverDescription, racePromoDiscoverIcon,
          racePromoDiscoverTitle);
    }
    // id still holds the ID of the lookup that failed, because each step sets id before it
    // searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
