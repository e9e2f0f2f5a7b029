/*
 * Holds typed references to the nine child views of the square-image card layout, so callers reach
 * them without repeated lookups. inflate adds the layout's views into a given parent and then
 * hands that parent to bind. bind finds each view by ID and builds the binding only if every one
 * is present. The constructor is private, so bind is the only way to get an instance, and each
 * public field is final and non-null once built.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class MoleculeCardSquareImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView calloutNumber;

  @NonNull
  public final TextView calloutSubtitle;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageView fullImage;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView overlaidIcon;

  @NonNull
  public final ImageView paddedImage;

  @NonNull
  public final TextView title;

  private MoleculeCardSquareImageBinding(@NonNull View rootView, @NonNull TextView body,
      @NonNull TextView calloutNumber, @NonNull TextView calloutSubtitle,
      @NonNull CardView cardContainer, @NonNull ImageView fullImage,
      @NonNull FrameLayout imageContainer, @NonNull ImageView overlaidIcon,
      @NonNull ImageView paddedImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.calloutNumber = calloutNumber;
    this.calloutSubtitle = calloutSubtitle;
    this.cardContainer = cardContainer;
    this.fullImage = fullImage;
    this.imageContainer = imageContainer;
    this.overlaidIcon = overlaidIcon;
    this.paddedImage = paddedImage;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MoleculeCardSquareImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here with a message
    // naming the argument, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so they become descendants
    // of parent and bind can find them by searching it.
    inflater.inflate(R.layout.molecule_card_square_image, parent);
    // The binding's root is therefore parent itself, not the top view of the inflated layout.
    return bind(parent);
  }

  @NonNull
  public static MoleculeCardSquareImageBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. A failed lookup breaks out of the labeled block with
    // id still set to that ID, and the code after the block reports it.
    int id;
    missingId: {
      // IDs are checked in a fixed order and the first missing one ends the search, so if both
      // body and title are absent the error names body only.
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.callout_number;
      TextView calloutNumber = ViewBindings.findChildViewById(rootView, id);
      if (calloutNumber == null) {
        break missingId;
      }

      id = R.id.callout_subtitle;
      TextView calloutSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (calloutSubtitle == null) {
        break missingId;
      }

      id = R.id.card_container;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.full_image;
      ImageView fullImage = ViewBindings.findChildViewById(rootView, id);
      if (fullImage == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.overlaid_icon;
      ImageView overlaidIcon = ViewBindings.findChildViewById(rootView, id);
      if (overlaidIcon == null) {
        break missingId;
      }

      id = R.id.padded_image;
      ImageView paddedImage = ViewBindings.findChildViewById(rootView, id);
      if (paddedImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new MoleculeCardSquareImageBinding(rootView, body, calloutNumber, calloutSubtitle,
          cardContainer, fullImage, imageContainer, overlaidIcon, paddedImage, title);
    }
    // The numeric ID is turned into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
