/*
 * Holds typed references into the guided_workouts_triggers_info layout: the root ConstraintLayout,
 * a RecyclerView and a HeaderCell. Every instance comes from bind, reached either directly or
 * after inflate creates the view tree. bind accepts the tree only when both ids resolve beneath
 * the given root.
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
import com.ixmevel.callevel.ui.HeaderCell;

public final class GuidedWorkoutsTriggersInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView gwIntervalTriggersRecyclerView;

  @NonNull
  public final HeaderCell gwIntervalUuidHeader;

  private GuidedWorkoutsTriggersInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView gwIntervalTriggersRecyclerView,
      @NonNull HeaderCell gwIntervalUuidHeader) {
    this.rootView = rootView;
    this.gwIntervalTriggersRecyclerView = gwIntervalTriggersRecyclerView;
    this.gwIntervalUuidHeader = gwIntervalUuidHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsTriggersInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view: there is no parent and no attachment, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsTriggersInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guided_workouts_triggers_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsTriggersInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gw_interval_triggers_recyclerView;
      // findChildViewById is generic, so the result is cast to RecyclerView on assignment. A view
      // with this id but of another type throws ClassCastException instead of breaking out of the
      // block.
      RecyclerView gwIntervalTriggersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gwIntervalTriggersRecyclerView == null) {
        break missingId;
      }

      id = R.id.gw_interval_uuid_header;
      HeaderCell gwIntervalUuidHeader = ViewBindings.findChildViewById(rootView, id);
      if (gwIntervalUuidHeader == null) {
        break missingId;
      }

      return new GuidedWorkoutsTriggersInfoBinding((ConstraintLayout) rootView,
          gwIntervalTriggersRecyclerView, gwIntervalUuidHeader);
    }
    // getResourceName turns the integer id into its package:type/name form. For example, the
    // message ends in id/gw_interval_uuid_header when the header lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
