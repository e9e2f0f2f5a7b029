/*
 * Binds the share_photo_view layout to one public final field per named view: a SurfaceView with
 * focus marker and camera buttons, a photo preview image with retake, save and share buttons, a
 * crop button, loading spinners, and four included overlays. inflate builds the tree and delegates
 * to bind, which checks 19 ids in a fixed order. Each include is wrapped through
 * ShareOverlayDefaultBinding.bind or ShareOverlayVirtualRaceBinding.bind, and the instance is
 * constructed only when every lookup succeeds. Because all fields are final and set once, a
 * binding always reflects the tree it was created from.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.photo.helper.CameraFocusMarker;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.FullScreenContentLoadingProgressBar;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class SharePhotoViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout rather
   * than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView btnCrop;

  /**
   * This field and defaultOverlayPhoto are separate ShareOverlayDefaultBinding instances, each
   * wrapping the view found under its own id, so their rkLogo and statsView fields point to
   * different views.
   */
  @NonNull
  public final ShareOverlayDefaultBinding defaultOverlayCamera;

  @NonNull
  public final ShareOverlayDefaultBinding defaultOverlayPhoto;

  /**
   * Distinct from shareCameraPreviewProgressSpinner: both are bound independently, and this one
   * has the custom FullScreenContentLoadingProgressBar type.
   */
  @NonNull
  public final FullScreenContentLoadingProgressBar fullScreenLoadingSpinner;

  @NonNull
  public final ImageButton shareCameraControlsCapture;

  @NonNull
  public final ImageButton shareCameraControlsFlash;

  @NonNull
  public final RelativeLayout shareCameraControlsLayout;

  @NonNull
  public final ImageButton shareCameraControlsSwapCameraFace;

  @NonNull
  public final CameraFocusMarker shareCameraFocusMarker;

  @NonNull
  public final SurfaceView shareCameraPreview;

  @NonNull
  public final ProgressBar shareCameraPreviewProgressSpinner;

  @NonNull
  public final RelativeLayout sharePhotoControlsContainer;

  @NonNull
  public final SecondaryButton sharePhotoControlsRetake;

  @NonNull
  public final SecondaryButton sharePhotoControlsSave;

  @NonNull
  public final PrimaryButton sharePhotoControlsShare;

  @NonNull
  public final FrameLayout sharePhotoPreviewContainer;

  @NonNull
  public final ImageView sharePhotoPreviewImage;

  /**
   * Same pairing as the default overlays: vrOverlayCamera and vrOverlayPhoto each wrap the view
   * found under their own id, so each carries its own banner and logo views.
   */
  @NonNull
  public final ShareOverlayVirtualRaceBinding vrOverlayCamera;

  @NonNull
  public final ShareOverlayVirtualRaceBinding vrOverlayPhoto;

  /**
   * Private, so instances come only from bind, and every argument has already passed a null check
   * there.
   */
  private SharePhotoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView btnCrop, @NonNull ShareOverlayDefaultBinding defaultOverlayCamera,
      @NonNull ShareOverlayDefaultBinding defaultOverlayPhoto,
      @NonNull FullScreenContentLoadingProgressBar fullScreenLoadingSpinner,
      @NonNull ImageButton shareCameraControlsCapture, @NonNull ImageButton shareCameraControlsFlash,
      @NonNull RelativeLayout shareCameraControlsLayout,
      @NonNull ImageButton shareCameraControlsSwapCameraFace,
      @NonNull CameraFocusMarker shareCameraFocusMarker, @NonNull SurfaceView shareCameraPreview,
      @NonNull ProgressBar shareCameraPreviewProgressSpinner,
      @NonNull RelativeLayout sharePhotoControlsContainer,
      @NonNull SecondaryButton sharePhotoControlsRetake,
      @NonNull SecondaryButton sharePhotoControlsSave,
      @NonNull PrimaryButton sharePhotoControlsShare,
      @NonNull FrameLayout sharePhotoPreviewContainer, @NonNull ImageView sharePhotoPreviewImage,
      @NonNull ShareOverlayVirtualRaceBinding vrOverlayCamera,
      @NonNull ShareOverlayVirtualRaceBinding vrOverlayPhoto) {
    this.rootView = rootView;
    this.btnCrop = btnCrop;
    this.defaultOverlayCamera = defaultOverlayCamera;
    this.defaultOverlayPhoto = defaultOverlayPhoto;
    this.fullScreenLoadingSpinner = fullScreenLoadingSpinner;
    this.shareCameraControlsCapture = shareCameraControlsCapture;
    this.shareCameraControlsFlash = shareCameraControlsFlash;
    this.shareCameraControlsLayout = shareCameraControlsLayout;
    this.shareCameraControlsSwapCameraFace = shareCameraControlsSwapCameraFace;
    this.shareCameraFocusMarker = shareCameraFocusMarker;
    this.shareCameraPreview = shareCameraPreview;
    this.shareCameraPreviewProgressSpinner = shareCameraPreviewProgressSpinner;
    this.sharePhotoControlsContainer = sharePhotoControlsContainer;
    this.sharePhotoControlsRetake = sharePhotoControlsRetake;
    this.sharePhotoControlsSave = sharePhotoControlsSave;
    this.sharePhotoControlsShare = sharePhotoControlsShare;
    this.sharePhotoPreviewContainer = sharePhotoPreviewContainer;
    this.sharePhotoPreviewImage = sharePhotoPreviewImage;
    this.vrOverlayCamera = vrOverlayCamera;
    this.vrOverlayPhoto = vrOverlayPhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharePhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout attributes are not turned into params until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharePhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root matching layout params without attaching it, and
    // the addView below attaches it only on request. A null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.share_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharePhotoViewBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in the order written, and id is reassigned before each lookup, so when
    // several views are missing the error names the earliest one. For example, if both
    // share_camera_controls_flash and share_photo_controls_save are absent, the message names the
    // flash id.
    missingId: {
      id = R.id.btnCrop;
      AppCompatImageView btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.defaultOverlayCamera;
      // For an include, the lookup returns the included layout's root View, not a binding. The
      // overlay binding's bind then checks that overlay's own children.
      View defaultOverlayCamera = ViewBindings.findChildViewById(rootView, id);
      if (defaultOverlayCamera == null) {
        break missingId;
      }
      // If the overlay itself lacks a child, this call throws with the overlay's missing id,
      // before any later id in this method is checked.
      ShareOverlayDefaultBinding binding_defaultOverlayCamera = ShareOverlayDefaultBinding.bind(defaultOverlayCamera);

      id = R.id.defaultOverlayPhoto;
      View defaultOverlayPhoto = ViewBindings.findChildViewById(rootView, id);
      if (defaultOverlayPhoto == null) {
        break missingId;
      }
      ShareOverlayDefaultBinding binding_defaultOverlayPhoto = ShareOverlayDefaultBinding.bind(defaultOverlayPhoto);

      id = R.id.fullScreenLoadingSpinner;
      FullScreenContentLoadingProgressBar fullScreenLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.share_camera_controls_capture;
      ImageButton shareCameraControlsCapture = ViewBindings.findChildViewById(rootView, id);
      if (shareCameraControlsCapture == null) {
        break missingId;
      }

      id = R.id.share_camera_controls_flash;
      ImageButton shareCameraControlsFlash = ViewBindings.findChildViewById(rootView, id);
      if (shareCameraControlsFlash == null) {
        break missingId;
      }

      id = R.id.share_camera_controls_layout;
      RelativeLayout shareCameraControlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareCameraControlsLayout == null) {
        break missingId;
      }

      id = R.id.share_camera_controls_swapCameraFace;
      ImageButton shareCameraControlsSwapCameraFace = ViewBindings.findChildViewById(rootView, id);
      if (shareCameraControlsSwapCameraFace == null) {
        break missingId;
      }

      id = R.id.share_camera_focus_marker;
      CameraFocusMarker shareCameraFocusMarker = ViewBindings.findChildViewById(rootView, id);
      if (shareCameraFocusMarker == null) {
        break missingId;
      }

      id = R.id.share_camera_preview;
      SurfaceView shareCameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (shareCameraPreview == null) {
        break missingId;
      }

      id = R.id.share_camera_preview_progressSpinner;
      ProgressBar shareCameraPreviewProgressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (shareCameraPreviewProgressSpinner == null) {
        break missingId;
      }

      id = R.id.share_photo_controls_container;
      RelativeLayout sharePhotoControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sharePhotoControlsContainer == null) {
        break missingId;
      }

      id = R.id.share_photo_controls_retake;
      SecondaryButton sharePhotoControlsRetake = ViewBindings.findChildViewById(rootView, id);
      if (sharePhotoControlsRetake == null) {
        break missingId;
      }

      id = R.id.share_photo_controls_save;
      SecondaryButton sharePhotoControlsSave = ViewBindings.findChildViewById(rootView, id);
      if (sharePhotoControlsSave == null) {
        break missingId;
      }

      id = R.id.share_photo_controls_share;
      PrimaryButton sharePhotoControlsShare = ViewBindings.findChildViewById(rootView, id);
      if (sharePhotoControlsShare == null) {
        break missingId;
      }

      id = R.id.share_photo_preview_container;
      FrameLayout sharePhotoPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (sharePhotoPreviewContainer == null) {
        break missingId;
      }

      id = R.id.share_photo_preview_image;
      ImageView sharePhotoPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (sharePhotoPreviewImage == null) {
        break missingId;
      }

      // The camera overlay is bound before the photo overlay, so a fault in both is reported for
      // vrOverlayCamera.
      id = R.id.vrOverlayCamera;
      View vrOverlayCamera = ViewBindings.findChildViewById(rootView, id);
      if (vrOverlayCamera == null) {
        break missingId;
      }
      ShareOverlayVirtualRaceBinding binding_vrOverlayCamera = ShareOverlayVirtualRaceBinding.bind(vrOverlayCamera);

      id = R.id.vrOverlayPhoto;
      View vrOverlayPhoto = ViewBindings.findChildViewById(rootView, id);
      if (vrOverlayPhoto == null) {
        break missingId;
      }
      ShareOverlayVirtualRaceBinding binding_vrOverlayPhoto = ShareOverlayVirtualRaceBinding.bind(vrOverlayPhoto);

      // Arguments must follow the constructor's parameter order. Several neighbours share a type,
      // such as the three ImageButtons, the two SecondaryButtons and each pair of overlay
      // bindings, so swapping two of them would still compile but bind the wrong views.
      return new SharePhotoViewBinding((RelativeLayout) rootView, btnCrop,
          binding_defaultOverlayCamera, binding_defaultOverlayPhoto, fullScreenLoadingSpinner,
          shareCameraControlsCapture, shareCameraControlsFlash, shareCameraControlsLayout,
          shareCameraControlsSwapCameraFace, shareCameraFocusMarker, shareCameraPreview,
          shareCameraPreviewProgressSpinner, sharePhotoControlsContainer, sharePhotoControlsRetake,
          sharePhotoControlsSave, sharePhotoControlsShare, sharePhotoPreviewContainer,
          sharePhotoPreviewImage, binding_vrOverlayCamera, binding_vrOverlayPhoto);
    }
    // Reached only through a break, and id then names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
