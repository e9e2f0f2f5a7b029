/*
 * Binds the rg_event_upload_cover_bottom_sheet layout: a LinearLayout root with one divider View
 * and a TextView and LinearLayout each for selecting and removing an image. Both inflate overloads
 * end in bind, which resolves all five IDs in a fixed order before constructing the binding. The
 * first missing ID aborts binding with a NullPointerException that names it.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class RgEventUploadCoverBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View, so the layout may use any view class under this ID.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView removeImageBs;

  @NonNull
  public final LinearLayout removeImageLayout;

  @NonNull
  public final TextView selectImageBs;

  @NonNull
  public final LinearLayout selectImageLayout;

  /**
   * Private; reached only from bind with five null-checked views.
   */
  private RgEventUploadCoverBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull TextView removeImageBs,
      @NonNull LinearLayout removeImageLayout, @NonNull TextView selectImageBs,
      @NonNull LinearLayout selectImageLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.removeImageBs = removeImageBs;
    this.removeImageLayout = removeImageLayout;
    this.selectImageBs = selectImageBs;
    this.selectImageLayout = selectImageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgEventUploadCoverBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the caller supplies layout params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgEventUploadCoverBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches below with addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rg_event_upload_cover_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgEventUploadCoverBottomSheetBinding bind(@NonNull View rootView) {
    // Set before each lookup so a failed one can be named in the error.
    int id;
    missingId: {
      // Looked up first, so a view from an unrelated layout reports divider as the missing ID.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.remove_image_bs;
      TextView removeImageBs = ViewBindings.findChildViewById(rootView, id);
      if (removeImageBs == null) {
        break missingId;
      }

      id = R.id.remove_image_layout;
      LinearLayout removeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeImageLayout == null) {
        break missingId;
      }

      id = R.id.select_image_bs;
      TextView selectImageBs = ViewBindings.findChildViewById(rootView, id);
      if (selectImageBs == null) {
        break missingId;
      }

      id = R.id.select_image_layout;
      LinearLayout selectImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectImageLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new RgEventUploadCoverBottomSheetBinding((LinearLayout) rootView, divider,
          removeImageBs, removeImageLayout, selectImageBs, selectImageLayout);
    }
    // Turns the numeric ID into its resource name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
