/*
 * Binds shoe_photo_cell_layout: a LinearLayout root with a CardView and two image views, one for
 * the photo and one for a placeholder. Both inflate overloads inflate the layout and end in bind.
 * bind looks up the three children in order and either builds the binding from all of them or
 * throws naming the first one that is missing. This class only holds the references; showing or
 * hiding either image is left to the caller.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;

public final class ShoePhotoCellLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardShoePhoto;

  @NonNull
  public final AppCompatImageView imvShoePhoto;

  @NonNull
  public final AppCompatImageView imvShoePhotoPlaceholder;

  private ShoePhotoCellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardShoePhoto, @NonNull AppCompatImageView imvShoePhoto,
      @NonNull AppCompatImageView imvShoePhotoPlaceholder) {
    this.rootView = rootView;
    this.cardShoePhoto = cardShoePhoto;
    this.imvShoePhoto = imvShoePhoto;
    this.imvShoePhotoPlaceholder = imvShoePhotoPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoePhotoCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and the caller must add it to a view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoePhotoCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shoe_photo_cell_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoePhotoCellLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup, so after a break, id names the child that failed.
    missingId: {
      id = R.id.cardShoePhoto;
      CardView cardShoePhoto = ViewBindings.findChildViewById(rootView, id);
      if (cardShoePhoto == null) {
        break missingId;
      }

      id = R.id.imvShoePhoto;
      AppCompatImageView imvShoePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imvShoePhoto == null) {
        break missingId;
      }

      id = R.id.imvShoePhotoPlaceholder;
      AppCompatImageView imvShoePhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imvShoePhotoPlaceholder == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type fails here with
      // ClassCastException.
      return new ShoePhotoCellLayoutBinding((LinearLayout) rootView, cardShoePhoto, imvShoePhoto,
          imvShoePhotoPlaceholder);
    }
    // The message carries the full resource name of the missing id, not its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
