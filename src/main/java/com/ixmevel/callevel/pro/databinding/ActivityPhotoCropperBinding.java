/*
 * Ties the photo cropper layout's views to typed final fields, so callers can reach the crop view,
 * crop button, instruction label, loading spinner, overlay image, two guidelines and the included
 * toolbar without doing their own lookups. Both inflate overloads build the tree from
 * R.layout.activity_photo_cropper and hand its root to bind. bind resolves eight IDs in a fixed
 * order and only then calls the private constructor. The first ID that finds no view stops binding
 * with a NullPointerException naming that resource, so a half-filled binding is never returned.
 * The root must be a ConstraintLayout for the final cast to pass.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.FullScreenContentLoadingProgressBar;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public final class ActivityPhotoCropperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline commentGuideline;

  @NonNull
  public final Guideline commentGuidelineBottom;

  @NonNull
  public final PrimaryButton cropPictureButton;

  @NonNull
  public final ImageCropView imageCropView;

  @NonNull
  public final BaseTextView lblInstructions;

  @NonNull
  public final FullScreenContentLoadingProgressBar loadingSpinner;

  @NonNull
  public final AppCompatImageView overlayView;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Reached only from bind; all eight arguments are views already confirmed present.
   */
  private ActivityPhotoCropperBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline commentGuideline, @NonNull Guideline commentGuidelineBottom,
      @NonNull PrimaryButton cropPictureButton, @NonNull ImageCropView imageCropView,
      @NonNull BaseTextView lblInstructions,
      @NonNull FullScreenContentLoadingProgressBar loadingSpinner,
      @NonNull AppCompatImageView overlayView, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.commentGuideline = commentGuideline;
    this.commentGuidelineBottom = commentGuidelineBottom;
    this.cropPictureButton = cropPictureButton;
    this.imageCropView = imageCropView;
    this.lblInstructions = lblInstructions;
    this.loadingSpinner = loadingSpinner;
    this.overlayView = overlayView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoCropperBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and inflated without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoCropperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the flag says, so a non-null parent only shapes the root's
    // layout params. Attaching happens in the branch below, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_photo_cropper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoCropperBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the ID that failed.
    missingId: {
      // Lookup order follows field order, so when several views are absent the error names the
      // earliest one. For example, with both lblInstructions and overlayView absent, the message
      // cites lblInstructions.
      id = R.id.commentGuideline;
      Guideline commentGuideline = ViewBindings.findChildViewById(rootView, id);
      if (commentGuideline == null) {
        break missingId;
      }

      id = R.id.commentGuidelineBottom;
      Guideline commentGuidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (commentGuidelineBottom == null) {
        break missingId;
      }

      id = R.id.cropPictureButton;
      PrimaryButton cropPictureButton = ViewBindings.findChildViewById(rootView, id);
      if (cropPictureButton == null) {
        break missingId;
      }

      id = R.id.image_crop_view;
      ImageCropView imageCropView = ViewBindings.findChildViewById(rootView, id);
      if (imageCropView == null) {
        break missingId;
      }

      id = R.id.lblInstructions;
      BaseTextView lblInstructions = ViewBindings.findChildViewById(rootView, id);
      if (lblInstructions == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      FullScreenContentLoadingProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.overlayView;
      AppCompatImageView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included toolbar is wrapped in its own binding object, so callers reach its views
      // through toolbarLayout rather than through this class.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // Casting to ConstraintLayout throws ClassCastException if the layout's root is of another
      // type.
      return new ActivityPhotoCropperBinding((ConstraintLayout) rootView, commentGuideline,
          commentGuidelineBottom, cropPictureButton, imageCropView, lblInstructions, loadingSpinner,
          overlayView, binding_toolbarLayout);
    }
    // Runs only after a break; getResourceName gives the full package:type/entry name, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
