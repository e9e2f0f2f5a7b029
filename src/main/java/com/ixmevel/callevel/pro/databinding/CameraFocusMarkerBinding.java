/*
 * Binds the camera_focus_marker layout, a FrameLayout root that doubles as the marker container
 * and holds the fill image. inflate inflates and optionally attaches the view, then calls bind.
 * bind casts the root first and then checks its single child directly, throwing with the fill's
 * resource name if it is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class CameraFocusMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cameraFocusMarkerContainer;

  @NonNull
  public final ImageView cameraFocusMarkerFill;

  private CameraFocusMarkerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraFocusMarkerContainer, @NonNull ImageView cameraFocusMarkerFill) {
    this.rootView = rootView;
    this.cameraFocusMarkerContainer = cameraFocusMarkerContainer;
    this.cameraFocusMarkerFill = cameraFocusMarkerFill;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFocusMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFocusMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_focus_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFocusMarkerBinding bind(@NonNull View rootView) {
    // Cast before any lookup: a root that is not a FrameLayout throws ClassCastException even if
    // the fill image exists.
    FrameLayout cameraFocusMarkerContainer = (FrameLayout) rootView;

    // findChildViewById searches below the root, so the root itself carrying this id would not
    // count as a match.
    ImageView cameraFocusMarkerFill = ViewBindings.findChildViewById(rootView, R.id.camera_focus_marker_fill);
    if (cameraFocusMarkerFill == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(R.id.camera_focus_marker_fill)));
    }

    // rootView and cameraFocusMarkerContainer refer to the same FrameLayout.
    return new CameraFocusMarkerBinding((FrameLayout) rootView, cameraFocusMarkerContainer,
        cameraFocusMarkerFill);
  }
}
