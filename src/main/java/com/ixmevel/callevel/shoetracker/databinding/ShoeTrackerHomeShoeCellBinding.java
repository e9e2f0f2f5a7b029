/*
 * Binds the views of the shoe tracker home shoe cell layout to typed public fields, so callers
 * reach each child without their own lookups. Callers either inflate the layout, which then binds
 * the new root, or bind an already inflated root. Both paths end in the private constructor, which
 * runs only after every required child is found. The root LinearLayout also serves as
 * containerShoe, so those two fields refer to the same view.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * ViewBinding implementation for shoe_tracker_home_shoe_cell.xml
 */
public final class ShoeTrackerHomeShoeCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerShoe;

  @NonNull
  public final RelativeLayout containerShoePhoto;

  @NonNull
  public final CardView cvShoe;

  @NonNull
  public final AppCompatImageView imvActivityType;

  @NonNull
  public final AppCompatImageView imvShoePhoto;

  @NonNull
  public final BaseTextView labelDistance;

  @NonNull
  public final BaseTextView labelTitle;

  private ShoeTrackerHomeShoeCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerShoe, @NonNull RelativeLayout containerShoePhoto,
      @NonNull CardView cvShoe, @NonNull AppCompatImageView imvActivityType,
      @NonNull AppCompatImageView imvShoePhoto, @NonNull BaseTextView labelDistance,
      @NonNull BaseTextView labelTitle) {
    this.rootView = rootView;
    this.containerShoe = containerShoe;
    this.containerShoePhoto = containerShoePhoto;
    this.cvShoe = cvShoe;
    this.imvActivityType = imvActivityType;
    this.imvShoePhoto = imvShoePhoto;
    this.labelDistance = labelDistance;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root with addView when asked; parent must therefore be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static ShoeTrackerHomeShoeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shoe_tracker_home_shoe_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoeTrackerHomeShoeCellBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id set to the first child that
    // could not be found and the exception below names that view; reordering the checks changes
    // which id is reported when several are absent.
    missingId: {
      // No lookup is needed because the root itself is the container; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout containerShoe = (LinearLayout) rootView;

      id = R.id.containerShoePhoto;
      RelativeLayout containerShoePhoto = ViewBindings.findChildViewById(rootView, id);
      if (containerShoePhoto == null) {
        break missingId;
      }

      id = R.id.cvShoe;
      CardView cvShoe = ViewBindings.findChildViewById(rootView, id);
      if (cvShoe == null) {
        break missingId;
      }

      id = R.id.imvActivityType;
      AppCompatImageView imvActivityType = ViewBindings.findChildViewById(rootView, id);
      if (imvActivityType == null) {
        break missingId;
      }

      id = R.id.imvShoePhoto;
      AppCompatImageView imvShoePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imvShoePhoto == null) {
        break missingId;
      }

      id = R.id.labelDistance;
      BaseTextView labelDistance = ViewBindings.findChildViewById(rootView, id);
      if (labelDistance == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      BaseTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      return new ShoeTrackerHomeShoeCellBinding((LinearLayout) rootView, containerShoe,
          containerShoePhoto, cvShoe, imvActivityType, imvShoePhoto, labelDistance, labelTitle);
    }
    // Reached only through a break; the stored id is turned into its resource name, so a layout
    // without labelTitle fails with that name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
