/*
 * Gives typed access to one featured race card: its container, image, location text and name text.
 * inflate creates the layout and calls bind, which takes the container directly from the root and
 * looks up the other three children by ID. A missing child throws a NullPointerException that
 * names it. The root must be a CardView, because it is cast twice, once for the container and once
 * for the root field.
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

public final class ItemFeaturedRaceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the same object as the root view. bind gets it by casting the root, not by an ID
   * search.
   */
  @NonNull
  public final CardView featuredRaceContainer;

  @NonNull
  public final AppCompatImageView featuredRaceImage;

  @NonNull
  public final BaseTextView featuredRaceLocation;

  @NonNull
  public final BaseTextView featuredRaceName;

  private ItemFeaturedRaceBinding(@NonNull CardView rootView,
      @NonNull CardView featuredRaceContainer, @NonNull AppCompatImageView featuredRaceImage,
      @NonNull BaseTextView featuredRaceLocation, @NonNull BaseTextView featuredRaceName) {
    this.rootView = rootView;
    this.featuredRaceContainer = featuredRaceContainer;
    this.featuredRaceImage = featuredRaceImage;
    this.featuredRaceLocation = featuredRaceLocation;
    this.featuredRaceName = featuredRaceName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeaturedRaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeaturedRaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives only layout parameters; the root is attached solely by addView below, which
    // needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_featured_race, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeaturedRaceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // No ID is set before this step because the container is the root itself and cannot be
      // missing. A non-CardView root throws ClassCastException here, before any lookup runs.
      CardView featuredRaceContainer = (CardView) rootView;

      id = R.id.featured_race_image;
      AppCompatImageView featuredRaceImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredRaceImage == null) {
        break missingId;
      }

      id = R.id.featured_race_location;
      BaseTextView featuredRaceLocation = ViewBindings.findChildViewById(rootView, id);
      if (featuredRaceLocation == null) {
        break missingId;
      }

      id = R.id.featured_race_name;
      BaseTextView featuredRaceName = ViewBindings.findChildViewById(rootView, id);
      if (featuredRaceName == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as featuredRaceContainer, so getRoot() and
      // featuredRaceContainer return the same view.
      return new ItemFeaturedRaceBinding((CardView) rootView, featuredRaceContainer,
          featuredRaceImage, featuredRaceLocation, featuredRaceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
