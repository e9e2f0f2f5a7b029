/*
 * Holds typed references to the eight child views of the tall square-image card layout, which are
 * the square card's views without the card container. inflate adds the layout's views to a parent
 * and passes that parent to bind. bind looks each view up by ID and builds the binding only when
 * every lookup succeeds. Instances come only from bind, since the constructor is private.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class MoleculeCardTallSquareImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView calloutNumber;

  @NonNull
  public final TextView calloutSubtitle;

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

  private MoleculeCardTallSquareImageBinding(@NonNull View rootView, @NonNull TextView body,
      @NonNull TextView calloutNumber, @NonNull TextView calloutSubtitle,
      @NonNull ImageView fullImage, @NonNull FrameLayout imageContainer,
      @NonNull ImageView overlaidIcon, @NonNull ImageView paddedImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.calloutNumber = calloutNumber;
    this.calloutSubtitle = calloutSubtitle;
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
  public static MoleculeCardTallSquareImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so a null parent fails here with a named
    // message before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent makes the inflated views its descendants. This is why bind(parent) can
    // find them and why the root is parent.
    inflater.inflate(R.layout.molecule_card_tall_square_image, parent);
    return bind(parent);
  }

  @NonNull
  public static MoleculeCardTallSquareImageBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup. When a view is missing, the break carries this value out
    // of the block to the error report.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one missing ID is ever
      // reported even when several are absent.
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

      // Reached only when all eight views were found.
      return new MoleculeCardTallSquareImageBinding(rootView, body, calloutNumber, calloutSubtitle,
          fullImage, imageContainer, overlaidIcon, paddedImage, title);
    }
    // The resource name of the failed ID is used in the exception message, so the error names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
