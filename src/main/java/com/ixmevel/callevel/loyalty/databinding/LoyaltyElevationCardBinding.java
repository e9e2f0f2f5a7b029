/*
 * Gives typed access to the loyalty_elevation_card layout: two images and four text views under a
 * ConstraintLayout root. inflate builds the tree and calls bind. bind checks the six ids in a
 * fixed order, stops at the first one absent, and otherwise returns a binding with every field
 * set.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;

public final class LoyaltyElevationCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView favoriteWeather;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView statCardImage;

  /**
   * Held apart from value: both are text views, under different ids.
   */
  @NonNull
  public final TextView totalElevation;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView value;

  /**
   * Only bind calls this, after all six lookups have succeeded, so no field of an instance is
   * null.
   */
  private LoyaltyElevationCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView favoriteWeather, @NonNull ImageView icon,
      @NonNull ImageView statCardImage, @NonNull TextView totalElevation, @NonNull TextView unit,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.favoriteWeather = favoriteWeather;
    this.icon = icon;
    this.statCardImage = statCardImage;
    this.totalElevation = totalElevation;
    this.unit = unit;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyElevationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoyaltyElevationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params. Attachment happens only in the next step, when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.loyalty_elevation_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoyaltyElevationCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.favorite_weather;
      TextView favoriteWeather = ViewBindings.findChildViewById(rootView, id);
      if (favoriteWeather == null) {
        break missingId;
      }

      id = R.id.icon;
      // The search covers every descendant of the card root, not only direct children. A view of
      // another class under this id fails the cast to ImageView.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.stat_card_image;
      ImageView statCardImage = ViewBindings.findChildViewById(rootView, id);
      if (statCardImage == null) {
        break missingId;
      }

      id = R.id.total_elevation;
      TextView totalElevation = ViewBindings.findChildViewById(rootView, id);
      if (totalElevation == null) {
        break missingId;
      }

      // unit and value are shared id names with the other stat cards. The lookup is limited to
      // this card's tree, so a card nested in a larger layout still finds its own views.
      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise a ClassCastException is
      // thrown.
      return new LoyaltyElevationCardBinding((ConstraintLayout) rootView, favoriteWeather, icon,
          statCardImage, totalElevation, unit, value);
    }
    // For example, if favorite_weather, icon and stat_card_image are found but total_elevation is
    // absent, the message names package:id/total_elevation. unit and value are never checked in
    // that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
