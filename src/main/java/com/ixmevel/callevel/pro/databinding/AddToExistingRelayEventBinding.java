/*
 * Binds the inflated add_to_existing_relay_event layout to typed references for its three lists,
 * two headers, progress bar and save button. inflate creates the root and passes it to bind, which
 * checks each required id in turn and constructs the binding. The first missing id ends the
 * lookups with a NullPointerException naming it. The root must be a NestedScrollView, and the
 * toolbar view is wrapped by ToolbarLayoutBinding.bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class AddToExistingRelayEventBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView existingEventList;

  @NonNull
  public final BaseTextView existingSegmentHeader;

  @NonNull
  public final RecyclerView existingSegmentList;

  @NonNull
  public final RecyclerView existingTeamList;

  @NonNull
  public final BaseTextView pickExistingTeamHeader;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PrimaryButton saveChanges;

  /**
   * pickExistingEventHeader and toolbar are passed in but not stored. Parameter order must match
   * the call in bind, since swapping neighbouring RecyclerView or BaseTextView parameters would
   * still compile.
   */
  private AddToExistingRelayEventBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView existingEventList, @NonNull BaseTextView existingSegmentHeader,
      @NonNull RecyclerView existingSegmentList, @NonNull RecyclerView existingTeamList,
      @NonNull BaseTextView pickExistingEventHeader,
      @NonNull BaseTextView pickExistingTeamHeader, @NonNull ProgressBar progressBar,
      @NonNull PrimaryButton saveChanges, @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.existingEventList = existingEventList;
    this.existingSegmentHeader = existingSegmentHeader;
    this.existingSegmentList = existingSegmentList;
    this.existingTeamList = existingTeamList;
    this.pickExistingTeamHeader = pickExistingTeamHeader;
    this.progressBar = progressBar;
    this.saveChanges = saveChanges;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToExistingRelayEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToExistingRelayEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not parent, is what gets bound. A true
    // attachToParent needs a non-null parent, and the root stays attached even if bind then
    // throws.
    View root = inflater.inflate(R.layout.add_to_existing_relay_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddToExistingRelayEventBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.existing_event_list;
      RecyclerView existingEventList = ViewBindings.findChildViewById(rootView, id);
      if (existingEventList == null) {
        break missingId;
      }

      id = R.id.existing_segment_header;
      BaseTextView existingSegmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (existingSegmentHeader == null) {
        break missingId;
      }

      id = R.id.existing_segment_list;
      RecyclerView existingSegmentList = ViewBindings.findChildViewById(rootView, id);
      if (existingSegmentList == null) {
        break missingId;
      }

      id = R.id.existing_team_list;
      RecyclerView existingTeamList = ViewBindings.findChildViewById(rootView, id);
      if (existingTeamList == null) {
        break missingId;
      }

      // Required like the other views, although the binding keeps no field for it.
      id = R.id.pick_existing_event_header;
      BaseTextView pickExistingEventHeader = ViewBindings.findChildViewById(rootView, id);
      if (pickExistingEventHeader == null) {
        break missingId;
      }

      id = R.id.pick_existing_team_header;
      BaseTextView pickExistingTeamHeader = ViewBindings.findChildViewById(rootView, id);
      if (pickExistingTeamHeader == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Must be a ProgressBar or a subclass, or this assignment throws a ClassCastException.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_changes;
      PrimaryButton saveChanges = ViewBindings.findChildViewById(rootView, id);
      if (saveChanges == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after every view of this layout has been found.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast throws a ClassCastException if the layout root is not a NestedScrollView.
      return new AddToExistingRelayEventBinding((NestedScrollView) rootView, existingEventList,
          existingSegmentHeader, existingSegmentList, existingTeamList, pickExistingEventHeader,
          pickExistingTeamHeader, progressBar, saveChanges, binding_toolbar);
    }
    // For example, a missing save_changes yields a resource name ending in id/save_changes in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
