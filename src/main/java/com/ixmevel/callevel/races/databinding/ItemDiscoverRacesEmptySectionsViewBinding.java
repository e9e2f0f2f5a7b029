/*
 * Gives typed access to the empty sections layout of the race discovery screen: a call-to-action
 * button, a description text and an image. inflate creates the layout and calls bind, which finds
 * each child by ID. bind returns a binding only if every child is present, and otherwise throws a
 * NullPointerException that names the first missing view. The root must be a ConstraintLayout, or
 * the cast in bind throws ClassCastException.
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
import com.ixmevel.callevel.ui.PrimaryButton;

public final class ItemDiscoverRacesEmptySectionsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton racesEmptySectionsCta;

  @NonNull
  public final BaseTextView racesEmptySectionsDescription;

  @NonNull
  public final AppCompatImageView racesEmptySectionsImage;

  private ItemDiscoverRacesEmptySectionsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton racesEmptySectionsCta,
      @NonNull BaseTextView racesEmptySectionsDescription,
      @NonNull AppCompatImageView racesEmptySectionsImage) {
    this.rootView = rootView;
    this.racesEmptySectionsCta = racesEmptySectionsCta;
    this.racesEmptySectionsDescription = racesEmptySectionsDescription;
    this.racesEmptySectionsImage = racesEmptySectionsImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscoverRacesEmptySectionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscoverRacesEmptySectionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attachment happens solely through addView
    // when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.item_discover_races_empty_sections_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscoverRacesEmptySectionsViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // The lookups run CTA, description, then image. If several views are missing, only the first
      // in this order appears in the exception message.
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

      // All three children were found, so the only failure left is this cast to ConstraintLayout.
      return new ItemDiscoverRacesEmptySectionsViewBinding((ConstraintLayout) rootView,
          racesEmptySectionsCta, racesEmptySectionsDescription, racesEmptySectionsImage);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
