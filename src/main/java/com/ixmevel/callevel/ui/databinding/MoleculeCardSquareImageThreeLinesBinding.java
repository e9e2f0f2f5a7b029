/*
 * Holds typed references to the eight child views of the molecule_card_square_image_three_lines
 * layout, so callers reach them without repeated ID lookups. bind looks up each view by ID under a
 * given root and builds the binding only if all eight are found. inflate adds the layout to a
 * parent and then binds against that parent, so the parent becomes the root. getRoot returns
 * whichever view was passed to bind.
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

public final class MoleculeCardSquareImageThreeLinesBinding implements ViewBinding {
  /**
   * The view the lookups ran against; after inflate this is the parent that received the layout,
   * not a view inside the layout.
   */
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

  private MoleculeCardSquareImageThreeLinesBinding(@NonNull View rootView,
      @NonNull TextView body, @NonNull TextView calloutNumber, @NonNull TextView calloutSubtitle,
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

  /**
   * Searches rootView's subtree for each child in a fixed order and stops at the first one that is
   * missing. id always holds the last ID tried, so after a break it identifies exactly that view.
   */
  @NonNull
  public static MoleculeCardSquareImageThreeLinesBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere in this labeled block skips the return and falls through to the exception
    // below. The block itself can only end by returning.
    missingId: {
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

      return new MoleculeCardSquareImageThreeLinesBinding(rootView, body, calloutNumber,
          calloutSubtitle, fullImage, imageContainer, overlaidIcon, paddedImage, title);
    }
    // Converts the numeric ID to its resource name for the message. For example, if only the title
    // is absent, the message names R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The two-argument inflate attaches the layout's views to parent. bind(parent) then treats
   * parent as the root, so the lookups also search any views parent already held.
   */
  @NonNull
  public static MoleculeCardSquareImageThreeLinesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
    // explicitly.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.molecule_card_square_image_three_lines, parent);
    return bind(parent);
  }
}
