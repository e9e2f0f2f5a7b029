/*
 * Wraps the views of the virtual_race_participant_list layout in typed fields so callers need not
 * look them up by ID. inflate builds the view tree and passes it to bind. A caller that already
 * has a tree can call bind directly. bind checks that every required child exists before it calls
 * the private constructor, so any instance it returns holds non-null views.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class VirtualRaceParticipantListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView participantList;

  @NonNull
  public final ProgressBar participantProgress;

  private VirtualRaceParticipantListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView participantList, @NonNull ProgressBar participantProgress,
      @NonNull HeaderCell segmentListHeader) {
    this.rootView = rootView;
    this.participantList = participantList;
    this.participantProgress = participantProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceParticipantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout
    // parameters without adding it; the add then happens once, below, only when requested.
    View root = inflater.inflate(R.layout.virtual_race_participant_list, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceParticipantListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID just tried; a
    // tree lacking participant_progress stops at the second lookup and never reaches
    // segment_list_header.
    missingId: {
      id = R.id.participant_list;
      RecyclerView participantList = ViewBindings.findChildViewById(rootView, id);
      if (participantList == null) {
        break missingId;
      }

      id = R.id.participant_progress;
      ProgressBar participantProgress = ViewBindings.findChildViewById(rootView, id);
      if (participantProgress == null) {
        break missingId;
      }

      id = R.id.segment_list_header;
      HeaderCell segmentListHeader = ViewBindings.findChildViewById(rootView, id);
      if (segmentListHeader == null) {
        break missingId;
      }

      return new VirtualRaceParticipantListBinding((ConstraintLayout) rootView, participantList,
          participantProgress, segmentListHeader);
    }
    // getResourceName returns the package:id/entry form, so the message names the exact ID the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
