/*
 * Binds a shoe cell layout whose root is a LinearLayout. inflate creates the layout from
 * R.layout.shoe_tracker_home_shoe_cell and hands its root to bind. bind looks up six required
 * child views by ID and throws a NullPointerException naming the first one that is absent. The
 * binding exposes the root, the photo and activity-type images, and the title and distance labels,
 * with the root exposed a second time as containerShoe.
 */
package com.ixmevel.callevel.pro.databinding;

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

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ShoeTrackerHomeShoeCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind uses the root view itself for this field instead of a
   * child lookup.
   */
  @NonNull
  public final LinearLayout containerShoe;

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

  @NonNull
  public static ShoeTrackerHomeShoeCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply layout parameters
    // for the root without adding it; the root is added only when the caller asks for it.
    View root = inflater.inflate(R.layout.shoe_tracker_home_shoe_cell, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoeTrackerHomeShoeCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as containerShoe; a root that is not a LinearLayout throws
      // ClassCastException before any child is looked up.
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
    // Reached only through a break, with id holding the first lookup that failed. For example, a
    // cell that has the other five children but lacks labelTitle reports labelTitle's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
