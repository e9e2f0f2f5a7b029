/*
 * Binds the audio_progress_bar layout, a LinearLayout root holding a ProgressBar and a text view.
 * inflate builds the view and calls bind, which finds the two children by id and reuses the root
 * itself as progressShadowContainer. A built instance therefore has its root and
 * progressShadowContainer pointing at the same view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class AudioProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar audioCuesProgress;

  @NonNull
  public final BaseTextView audioCuesText;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final LinearLayout progressShadowContainer;

  private AudioProgressBarBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar audioCuesProgress, @NonNull BaseTextView audioCuesText,
      @NonNull LinearLayout progressShadowContainer) {
    this.rootView = rootView;
    this.audioCuesProgress = audioCuesProgress;
    this.audioCuesText = audioCuesText;
    this.progressShadowContainer = progressShadowContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, as addView is called on it.
    View root = inflater.inflate(R.layout.audio_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioProgressBarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The progress bar is searched first, so if both children are missing only audioCuesProgress
      // is named in the error.
      id = R.id.audioCuesProgress;
      ProgressBar audioCuesProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioCuesProgress == null) {
        break missingId;
      }

      id = R.id.audioCuesText;
      BaseTextView audioCuesText = ViewBindings.findChildViewById(rootView, id);
      if (audioCuesText == null) {
        break missingId;
      }

      // The container is not looked up by id because the root is the container; a root that is not
      // a LinearLayout throws ClassCastException here, before the constructor runs.
      LinearLayout progressShadowContainer = (LinearLayout) rootView;

      return new AudioProgressBarBinding((LinearLayout) rootView, audioCuesProgress, audioCuesText,
          progressShadowContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
