/*
 * Binds the card for one featured race. The CardView root doubles as featuredRaceContainer, and an
 * image plus location and name texts are looked up beneath it. inflate creates the layout and
 * passes it to bind. bind casts the root first, then checks the three children in order, throwing
 * a NullPointerException naming the first one missing.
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

public final class ItemFeaturedRaceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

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
  public static ItemFeaturedRaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent supplies only layout parameters; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_featured_race, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeaturedRaceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view; the root card is the container.
    int id;
    missingId: {
      // The container is the root itself, because findChildViewById searches only beneath the
      // root. This cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException before any missing-view check.
      CardView featuredRaceContainer = (CardView) rootView;
      id = R.id.featured_race_image;
      AppCompatImageView featuredRaceImage = ViewBindings.findChildViewById(rootView, id);
      if (featuredRaceImage == null) {
        break missingId;
      }

      // If the image was found but the location is not, id is featured_race_location when the
      // block is left, and that name appears in the message.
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

      // The root is cast again here, so the private rootView and the public featuredRaceContainer
      // hold the same CardView.
      return new ItemFeaturedRaceBinding((CardView) rootView, featuredRaceContainer,
          featuredRaceImage, featuredRaceLocation, featuredRaceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
