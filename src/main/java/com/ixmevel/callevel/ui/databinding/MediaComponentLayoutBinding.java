/*
 * Binds the media_component_layout into a caller's parent and exposes its audio controls, play
 * button, loading spinner and a media3 PlayerView inside an AspectRatioFrameLayout. inflate
 * attaches the layout to parent and binds parent, so the root is the caller's container. bind
 * looks up six required children in a fixed order and throws NullPointerException naming the first
 * absent id. The views are only found here; no player or listeners are set up.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class MediaComponentLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView audioMuted;

  @NonNull
  public final ImageView audioPlay;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final AspectRatioFrameLayout videoContainer;

  @NonNull
  public final PlayerView videoView;

  private MediaComponentLayoutBinding(@NonNull View rootView, @NonNull ImageView audioMuted,
      @NonNull ImageView audioPlay, @NonNull ProgressBar loadingAnimation,
      @NonNull ImageView playButton, @NonNull AspectRatioFrameLayout videoContainer,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.audioMuted = audioMuted;
    this.audioPlay = audioPlay;
    this.loadingAnimation = loadingAnimation;
    this.playButton = playButton;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaComponentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because the layout is inflated straight into parent and parent becomes the root;
    // null is rejected before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The attaching form of inflate, so the six children end up under parent, where bind searches
    // for them.
    inflater.inflate(R.layout.media_component_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static MediaComponentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Checks run audio_muted, audio_play, loading_animation, play_button, video_container,
    // video_view; the first one missing breaks out with id still set to it, and the rest are not
    // searched.
    missingId: {
      id = R.id.audio_muted;
      ImageView audioMuted = ViewBindings.findChildViewById(rootView, id);
      if (audioMuted == null) {
        break missingId;
      }

      id = R.id.audio_play;
      ImageView audioPlay = ViewBindings.findChildViewById(rootView, id);
      if (audioPlay == null) {
        break missingId;
      }

      id = R.id.loading_animation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.video_container;
      AspectRatioFrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all six views are found; the root is kept as a plain View, so no cast is
      // done.
      return new MediaComponentLayoutBinding(rootView, audioMuted, audioPlay, loadingAnimation,
          playButton, videoContainer, videoView);
    }
    // The numeric id is turned into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
