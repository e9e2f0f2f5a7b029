/*
 * Binds the add-to-existing relay event layout to typed fields, so callers reach its views without
 * repeated lookups. Either inflate variant creates the view tree and hands it to bind. bind looks
 * up each required child by ID, binds the nested toolbar include through its own binding class,
 * and builds the instance. A missing child ends the whole bind with an exception naming that ID,
 * and the fields are set once in the constructor and never change.
 */
package com.ixmevel.callevel.races.databinding;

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

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * Holds one reference per required view; each field is the object found in the tree, so changes
 * made through a field act on the displayed view.
 */
public final class AddToExistingRelayEventBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to the layout's scroll
   * container.
   */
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
  public final BaseTextView pickExistingEventHeader;

  @NonNull
  public final BaseTextView pickExistingTeamHeader;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PrimaryButton saveChanges;

  /**
   * Holds the included toolbar as its own binding rather than a bare view, so its children are
   * reached through this object's fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private AddToExistingRelayEventBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView existingEventList, @NonNull BaseTextView existingSegmentHeader,
      @NonNull RecyclerView existingSegmentList, @NonNull RecyclerView existingTeamList,
      @NonNull BaseTextView pickExistingEventHeader, @NonNull BaseTextView pickExistingTeamHeader,
      @NonNull ProgressBar progressBar, @NonNull PrimaryButton saveChanges,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.existingEventList = existingEventList;
    this.existingSegmentHeader = existingSegmentHeader;
    this.existingSegmentList = existingSegmentList;
    this.existingTeamList = existingTeamList;
    this.pickExistingEventHeader = pickExistingEventHeader;
    this.pickExistingTeamHeader = pickExistingTeamHeader;
    this.progressBar = progressBar;
    this.saveChanges = saveChanges;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToExistingRelayEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToExistingRelayEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params and the call
    // returns the inflated view rather than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.add_to_existing_relay_event, parent, false);
    // When attachToParent is true, parent must be non-null, since addView on a null parent would
    // throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddToExistingRelayEventBinding bind(@NonNull View rootView) {
    // Set just before each lookup so that, on an early break, it still holds the ID that failed;
    // if save_changes is absent, for example, the message names that ID and not an earlier one.
    int id;
    // Each break leaves the block and skips the constructor, so reaching the return means every
    // lookup succeeded. Lookups run in this fixed order, so when several views are missing only
    // the first is reported.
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
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_changes;
      PrimaryButton saveChanges = ViewBindings.findChildViewById(rootView, id);
      if (saveChanges == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // This can itself throw if the included toolbar lacks one of its own required views.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // A layout whose root is not a NestedScrollView fails here with ClassCastException.
      return new AddToExistingRelayEventBinding((NestedScrollView) rootView, existingEventList,
          existingSegmentHeader, existingSegmentList, existingTeamList, pickExistingEventHeader,
          pickExistingTeamHeader, progressBar, saveChanges, binding_toolbarLayout);
    }
    // Turns the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
