/*
 * Binds the empty sections view of the discover races screen: a ConstraintLayout holding a
 * call-to-action PrimaryButton, a description text and an image. inflate creates the layout and
 * hands it to bind, which checks the three children in a fixed order and throws naming the first
 * one absent. Of the three, only the button is reachable from the returned object, through
 * racesEmptySectionsCta.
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
import com.ixmevel.callevel.ui.PrimaryButton;

public final class ItemDiscoverRacesEmptySectionsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton racesEmptySectionsCta;

  private ItemDiscoverRacesEmptySectionsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton racesEmptySectionsCta,
      @NonNull BaseTextView racesEmptySectionsDescription,
      @NonNull AppCompatImageView racesEmptySectionsImage) {
    this.rootView = rootView;
    this.racesEmptySectionsCta = racesEmptySectionsCta;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverRacesEmptySectionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent supplies only layout parameters; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_discover_races_empty_sections_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverRacesEmptySectionsViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of checks decides which id gets reported: if both the description and the image
    // are missing, id is races_empty_sections_description when the block is left, so the message
    // names that view.
    missingId: {
      id = R.id.races_empty_sections_cta;
      PrimaryButton racesEmptySectionsCta = ViewBindings.findChildViewById(rootView, id);
      if (racesEmptySectionsCta == null) {
        break missingId;
      }

      id = R.id.races_empty_sections_description;
      BaseTextView racesEmptySectionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (racesEmptySectionsDescription == null) {
        break missingId;
      }

      id = R.id.races_empty_sections_image;
      AppCompatImageView racesEmptySectionsImage = ViewBindings.findChildViewById(rootView, id);
      if (racesEmptySectionsImage == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs after all three lookups succeed; a root of another type
      // throws ClassCastException here.
      return new ItemDiscoverRacesEmptySectionsViewBinding((ConstraintLayout) rootView,
          racesEmptySectionsCta, racesEmptySectionsDescription, racesEmptySectionsImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
