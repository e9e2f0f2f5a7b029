/*
 * Binds the audio cue voice list layout. inflate builds R.layout.fragment_audio_cue_voice_list,
 * and bind finds the single RecyclerView under a FrameLayout root. If that view is missing, bind
 * throws with its resource name, so no binding is returned.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

/**
 * Holds the FrameLayout root and the one RecyclerView, both set once by the private constructor,
 * which bind calls only after the lookup succeeds.
 */
public final class FragmentAudioCueVoiceListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView audioCueVoiceRecyclerview;

  private FragmentAudioCueVoiceListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView audioCueVoiceRecyclerview) {
    this.rootView = rootView;
    this.audioCueVoiceRecyclerview = audioCueVoiceRecyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioCueVoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioCueVoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies LayoutParams for the root while keeping it detached; attaching
    // happens only in the branch below.
    View root = inflater.inflate(R.layout.fragment_audio_cue_voice_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent; the view is
      // added before bind, so it stays attached if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioCueVoiceListBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // With one lookup, a break always leaves id as R.id.audio_cue_voice_recyclerview, so the error
    // names that view.
    missingId: {
      id = R.id.audio_cue_voice_recyclerview;
      RecyclerView audioCueVoiceRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (audioCueVoiceRecyclerview == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here after the
      // lookup succeeded.
      return new FragmentAudioCueVoiceListBinding((FrameLayout) rootView,
          audioCueVoiceRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
