/*
 * Binds a participant list item whose root view is a SocialActionCell. inflate creates the view
 * and delegates to bind, which rejects a null root and exposes the same view both as the root and
 * as participantCell.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SocialActionCell;

public final class VirtualRaceParticipantItemBinding implements ViewBinding {
  @NonNull
  private final SocialActionCell rootView;

  /**
   * Refers to the same SocialActionCell as rootView, because the root carries this field's id.
   */
  @NonNull
  public final SocialActionCell participantCell;

  private VirtualRaceParticipantItemBinding(@NonNull SocialActionCell rootView,
      @NonNull SocialActionCell participantCell) {
    this.rootView = rootView;
    this.participantCell = participantCell;
  }

  @Override
  @NonNull
  public SocialActionCell getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceParticipantItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_race_participant_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceParticipantItemBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException named after the parameter, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the root itself is the participant cell, so a root that is not a
    // SocialActionCell throws ClassCastException.
    SocialActionCell participantCell = (SocialActionCell) rootView;

    return new VirtualRaceParticipantItemBinding((SocialActionCell) rootView, participantCell);
  }
}
