/*
 * Gives typed access to the one action cell in the audio-cue trigger item layout, either by
 * inflating that layout or by binding a view that already exists. Both inflate paths end in bind,
 * which either returns a complete binding or throws with the missing view's resource name.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class GuidedWorkoutsAudioCueTriggerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionCell gwAudioCueDescriptionHeader;

  private GuidedWorkoutsAudioCueTriggerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionCell gwAudioCueDescriptionHeader) {
    this.rootView = rootView;
    this.gwAudioCueDescriptionHeader = gwAudioCueDescriptionHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsAudioCueTriggerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsAudioCueTriggerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the root itself rather than the parent; attachToParent true
    // then needs a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.guided_workouts_audio_cue_trigger_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsAudioCueTriggerItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.gw_audio_cue_description_header;
      ActionCell gwAudioCueDescriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (gwAudioCueDescriptionHeader == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new GuidedWorkoutsAudioCueTriggerItemBinding((ConstraintLayout) rootView, gwAudioCueDescriptionHeader);
    }
    // Only one lookup can break, so id here is always gw_audio_cue_description_header when this
    // line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
