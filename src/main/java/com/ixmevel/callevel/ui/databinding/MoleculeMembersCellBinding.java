/*
 * Binds the molecule_members_cell layout: five image views, the layout id'd images_layout and a
 * legend text, all required children of a ConstraintLayout root. inflate creates the tree and
 * delegates to bind. bind resolves each id in turn and builds the immutable holder only after all
 * seven lookups succeed. Nothing is cached between calls, so each bind call searches the tree
 * again and returns a new instance.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class MoleculeMembersCellBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * image1 through image5 are looked up separately by their own ids. bind requires all five, even
   * if some go unused at runtime.
   */
  public final ShapeableImageView image1;

  public final ShapeableImageView image2;

  public final ShapeableImageView image3;

  public final ShapeableImageView image4;

  public final ShapeableImageView image5;

  public final ConstraintLayout imagesLayout;

  public final TextView legend;

  private MoleculeMembersCellBinding(ConstraintLayout rootView, ShapeableImageView image1,
      ShapeableImageView image2, ShapeableImageView image3, ShapeableImageView image4,
      ShapeableImageView image5, ConstraintLayout imagesLayout, TextView legend) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.imagesLayout = imagesLayout;
    this.legend = legend;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MoleculeMembersCellBinding inflate(LayoutInflater inflater) {
    // Creates the cell with no parent. A caller that adds it to a list or container later must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  public static MoleculeMembersCellBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and then calling addView avoids attaching twice. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.molecule_members_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoleculeMembersCellBinding bind(View rootView) {
    int id;
    // Lookups run image1 through image5, then images_layout, then legend. For example, if image3
    // is missing, image1 and image2 have been found but are dropped, and the exception names
    // image3 because id was last set to R.id.image3.
    missingId: {
      id = R.id.image1;
      ShapeableImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ShapeableImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ShapeableImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ShapeableImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image5;
      ShapeableImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.images_layout;
      ConstraintLayout imagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesLayout == null) {
        break missingId;
      }

      id = R.id.legend;
      TextView legend = ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException, but only after all seven child lookups have succeeded.
      return new MoleculeMembersCellBinding((ConstraintLayout) rootView, image1, image2, image3,
          image4, image5, imagesLayout, legend);
    }
    // Converts the numeric id left by the failed step into its resource name, so the message names
    // the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
