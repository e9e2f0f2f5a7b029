/*
 * Binds one row of the audio_cue_voice_list_item layout: a title, a check mark, a download icon, a
 * downloading indicator and a previewing indicator inside a LinearLayout root. inflate inflates
 * the layout, optionally attaches it, and calls bind; bind can also be called directly on a view
 * inflated elsewhere. bind finds the five children in a fixed order and builds the binding only if
 * all exist, so callers can use every field without null checks.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class AudioCueVoiceListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView audioCueVoiceTitle;

  @NonNull
  public final AppCompatImageView checkMark;

  @NonNull
  public final AppCompatImageView voiceDownloadIcon;

  /**
   * voiceDownloadingIndicator is a FrameLayout container, not an image view like the other
   * indicator fields, so callers handle it as a ViewGroup.
   */
  @NonNull
  public final FrameLayout voiceDownloadingIndicator;

  @NonNull
  public final AppCompatImageView voicePreviewingIndicator;

  private AudioCueVoiceListItemBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView audioCueVoiceTitle, @NonNull AppCompatImageView checkMark,
      @NonNull AppCompatImageView voiceDownloadIcon,
      @NonNull FrameLayout voiceDownloadingIndicator,
      @NonNull AppCompatImageView voicePreviewingIndicator) {
    this.rootView = rootView;
    this.audioCueVoiceTitle = audioCueVoiceTitle;
    this.checkMark = checkMark;
    this.voiceDownloadIcon = voiceDownloadIcon;
    this.voiceDownloadingIndicator = voiceDownloadingIndicator;
    this.voicePreviewingIndicator = voicePreviewingIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCueVoiceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioCueVoiceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the view being attached; it is added manually only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.audio_cue_voice_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCueVoiceListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Each step stores the id before searching, so after a break id identifies exactly the view
    // that was not found; e.g. a row lacking check_mark reports check_mark and never searches the
    // three later ids.
    missingId: {
      id = R.id.audio_cue_voice_title;
      BaseTextView audioCueVoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioCueVoiceTitle == null) {
        break missingId;
      }

      id = R.id.check_mark;
      AppCompatImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.voice_download_icon;
      AppCompatImageView voiceDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceDownloadIcon == null) {
        break missingId;
      }

      id = R.id.voice_downloading_indicator;
      FrameLayout voiceDownloadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (voiceDownloadingIndicator == null) {
        break missingId;
      }

      id = R.id.voice_previewing_indicator;
      AppCompatImageView voicePreviewingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (voicePreviewingIndicator == null) {
        break missingId;
      }

      // Only after all five lookups is the root cast to LinearLayout; a different root type throws
      // ClassCastException instead of the missing-view error.
      return new AudioCueVoiceListItemBinding((LinearLayout) rootView, audioCueVoiceTitle, checkMark,
          voiceDownloadIcon, voiceDownloadingIndicator, voicePreviewingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
