/*
 * Wraps the gallery photo cell, a RelativeLayout root holding the photo, a selection badge and a
 * number text, in one object whose public fields point at those views. Callers either inflate the
 * layout through one of the two inflate methods, which both end in bind, or pass an already
 * inflated view straight to bind. bind resolves each child by id in declaration order and throws
 * as soon as one is absent, so a binding object only exists when every field is non-null.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;

/**
 * {@link ViewBinding} class generated for the layout item_photo_custom_gallery.xml
 *
 * <p>Add <pre>android:viewBindingIgnore="true"</pre> to the layout root
 * element to exclude the layout from view binding.</p>
 */
public final class ItemPhotoCustomGalleryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the root is typed as RelativeLayout to match the
   * cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView photoIV;

  @NonNull
  public final ConstraintLayout selectionBadge;

  @NonNull
  public final TextView selectionNumber;

  private ItemPhotoCustomGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView photoIV, @NonNull ConstraintLayout selectionBadge,
      @NonNull TextView selectionNumber) {
    this.rootView = rootView;
    this.photoIV = photoIV;
    this.selectionBadge = selectionBadge;
    this.selectionNumber = selectionNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoCustomGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoCustomGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params from it, and attach is forced
    // to false. Attaching is done by addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_photo_custom_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoCustomGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that, after a break out of this block, it still holds the id
    // that failed and the throw below can name that view.
    missingId: {
      id = R.id.photoIV;
      ImageView photoIV = ViewBindings.findChildViewById(rootView, id);
      if (photoIV == null) {
        break missingId;
      }

      id = R.id.selectionBadge;
      ConstraintLayout selectionBadge = ViewBindings.findChildViewById(rootView, id);
      if (selectionBadge == null) {
        break missingId;
      }

      id = R.id.selectionNumber;
      TextView selectionNumber = ViewBindings.findChildViewById(rootView, id);
      if (selectionNumber == null) {
        break missingId;
      }

      return new ItemPhotoCustomGalleryBinding((RelativeLayout) rootView, photoIV, selectionBadge,
          selectionNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
