/*
 * Binds a layout whose only required child is a RecyclerView with id audioCuesRecyclerView, under
 * a ConstraintLayout root. inflate and bind follow the same path as the other bindings in this
 * package, and bind is the single place that checks the view exists.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;


public final class GuidedWorkoutsIntervalsAudioCuesTriggersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView audioCuesRecyclerView;

  private GuidedWorkoutsIntervalsAudioCuesTriggersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView audioCuesRecyclerView) {
    this.rootView = rootView;
    this.audioCuesRecyclerView = audioCuesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsIntervalsAudioCuesTriggersBinding inflate(@NonNull LayoutInflater inflater
  ) {
    // Without a parent, the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsIntervalsAudioCuesTriggersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and only added by hand. A true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.guided_workouts_intervals_audio_cues_triggers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsIntervalsAudioCuesTriggersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // With a single lookup, the only way to reach the throw is a missing audioCuesRecyclerView, so
    // the message always names that id.
    missingId: {
      id = R.id.audioCuesRecyclerView;
      RecyclerView audioCuesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (audioCuesRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new GuidedWorkoutsIntervalsAudioCuesTriggersBinding((ConstraintLayout) rootView,
          audioCuesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
