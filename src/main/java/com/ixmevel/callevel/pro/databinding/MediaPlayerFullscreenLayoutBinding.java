/*
 * Binds the fullscreen media player layout: a LinearLayout root, a surface view and an included
 * toolbar that is wrapped in its own ToolbarLayoutBinding. Besides inflate with a parent, a
 * one-argument overload inflates with no parent and no attaching. bind resolves the surface view,
 * then the toolbar, and stops at the first one missing.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class MediaPlayerFullscreenLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mediaplayerlayout;

  @NonNull
  public final SurfaceView surfView;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private MediaPlayerFullscreenLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mediaplayerlayout, @NonNull SurfaceView surfView,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.mediaplayerlayout = mediaplayerlayout;
    this.surfView = surfView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPlayerFullscreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPlayerFullscreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull View root = inflater.inflate(R.layout.media_player_fullscreen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerFullscreenLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as mediaplayerlayout, so this field and getRoot return the same
      // view; the cast needs no lookup and throws ClassCastException for a non-LinearLayout root.
      LinearLayout mediaplayerlayout = (LinearLayout) rootView;

      id = R.id.surfView;
      SurfaceView surfView = ViewBindings.findChildViewById(rootView, id);
      if (surfView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found toolbar view is bound through ToolbarLayoutBinding, and this binding exposes
      // that nested binding rather than the raw view.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      return new MediaPlayerFullscreenLayoutBinding((LinearLayout) rootView, mediaplayerlayout,
          surfView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
