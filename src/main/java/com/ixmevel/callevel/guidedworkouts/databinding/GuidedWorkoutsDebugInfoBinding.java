/*
 * Gives typed access to the views of the guided_workouts_debug_info layout, which pairs labels and
 * values, a SwitchCompat, and an included toolbar. inflate builds the layout and calls bind. bind
 * looks up nine required descendants in a fixed order and stops at the first one missing, throwing
 * with that view's id. Eight lookups are stored as the views themselves. The toolbar is stored as
 * a ToolbarLayoutBinding, built from the view found under R.id.toolbar_layout, so callers reach
 * the toolbar's inner views through that nested object. Fields are final and set once by the
 * private constructor.
 */
package com.ixmevel.callevel.guidedworkouts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.guidedworkouts.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class GuidedWorkoutsDebugInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView contentSyncLabel;

  @NonNull
  public final BaseTextView contentSyncValue;

  @NonNull
  public final BaseTextView stateSyncLabel;

  @NonNull
  public final BaseTextView stateSyncValue;

  /**
   * Unlike the other fields, this holds a binding for an included layout, not a view; it is
   * created in bind from the view found under R.id.toolbar_layout.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final BaseTextView useMockDataLabel;

  @NonNull
  public final SwitchCompat useMockDataSwitch;

  @NonNull
  public final BaseTextView userInternalLabel;

  @NonNull
  public final BaseTextView userInternalValue;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private GuidedWorkoutsDebugInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView contentSyncLabel, @NonNull BaseTextView contentSyncValue,
      @NonNull BaseTextView stateSyncLabel, @NonNull BaseTextView stateSyncValue,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull BaseTextView useMockDataLabel,
      @NonNull SwitchCompat useMockDataSwitch, @NonNull BaseTextView userInternalLabel,
      @NonNull BaseTextView userInternalValue) {
    this.rootView = rootView;
    this.contentSyncLabel = contentSyncLabel;
    this.contentSyncValue = contentSyncValue;
    this.stateSyncLabel = stateSyncLabel;
    this.stateSyncValue = stateSyncValue;
    this.toolbarLayout = toolbarLayout;
    this.useMockDataLabel = useMockDataLabel;
    this.useMockDataSwitch = useMockDataSwitch;
    this.userInternalLabel = userInternalLabel;
    this.userInternalValue = userInternalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsDebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsDebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent build layout params for the root;
    // addView below attaches it. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.guided_workouts_debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsDebugInfoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in field order; if both content_sync views are found but state_sync_value is
      // absent, the break leaves id at R.id.state_sync_value, and the message names that view.
      id = R.id.content_sync_label;
      BaseTextView contentSyncLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentSyncLabel == null) {
        break missingId;
      }

      id = R.id.content_sync_value;
      BaseTextView contentSyncValue = ViewBindings.findChildViewById(rootView, id);
      if (contentSyncValue == null) {
        break missingId;
      }

      id = R.id.state_sync_label;
      BaseTextView stateSyncLabel = ViewBindings.findChildViewById(rootView, id);
      if (stateSyncLabel == null) {
        break missingId;
      }

      id = R.id.state_sync_value;
      BaseTextView stateSyncValue = ViewBindings.findChildViewById(rootView, id);
      if (stateSyncValue == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Fetched as a plain View, because only the nested binding built from it is kept; the null
      // check runs before ToolbarLayoutBinding.bind sees it.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Built before the remaining lookups, so if a later view is missing, this binding is dropped
      // and the error names the later id.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.use_mock_data_label;
      BaseTextView useMockDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (useMockDataLabel == null) {
        break missingId;
      }

      id = R.id.use_mock_data_switch;
      SwitchCompat useMockDataSwitch = ViewBindings.findChildViewById(rootView, id);
      if (useMockDataSwitch == null) {
        break missingId;
      }

      id = R.id.user_internal_label;
      BaseTextView userInternalLabel = ViewBindings.findChildViewById(rootView, id);
      if (userInternalLabel == null) {
        break missingId;
      }

      id = R.id.user_internal_value;
      BaseTextView userInternalValue = ViewBindings.findChildViewById(rootView, id);
      if (userInternalValue == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all nine lookups succeed, so a root of
      // another type throws ClassCastException here.
      return new GuidedWorkoutsDebugInfoBinding((ConstraintLayout) rootView, contentSyncLabel,
          contentSyncValue, stateSyncLabel, stateSyncValue, binding_toolbarLayout,
          useMockDataLabel, useMockDataSwitch, userInternalLabel, userInternalValue);
    }
    // Reached only through a break; getResourceName turns id into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
