/*
 * Binds a screen with a ConstraintLayout root holding label and value text pairs for content sync,
 * state sync and user internal, a mock-data switch and an included toolbar. Callers either inflate
 * the layout through inflate, which hands the new root to bind, or call bind directly on a view
 * they already hold. bind looks up nine ids in a fixed order and throws on the first absent one.
 * The toolbar view is wrapped in its own ToolbarLayoutBinding as it is found. Of the children,
 * only the three value text views and the switch are kept as public fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class GuidedWorkoutsDebugInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentSyncValue;

  @NonNull
  public final TextView stateSyncValue;

  @NonNull
  public final SwitchCompat useMockDataSwitch;

  @NonNull
  public final TextView userInternalValue;

  /**
   * The labels, the toolbar binding and the mock-data label are accepted but not stored, so
   * nothing outside can reach them through this object.
   */
  private GuidedWorkoutsDebugInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentSyncLabel, @NonNull TextView contentSyncValue,
      @NonNull TextView stateSyncLabel, @NonNull TextView stateSyncValue,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull TextView useMockDataLabel,
      @NonNull SwitchCompat useMockDataSwitch, @NonNull TextView userInternalLabel,
      @NonNull TextView userInternalValue) {
    this.rootView = rootView;
    this.contentSyncValue = contentSyncValue;
    this.stateSyncValue = stateSyncValue;
    this.useMockDataSwitch = useMockDataSwitch;
    this.userInternalValue = userInternalValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidedWorkoutsDebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout params from the layout file are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidedWorkoutsDebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false, and the add is done by hand afterwards.
    // This way inflate returns the layout's own root rather than the parent, and that root is what
    // bind must cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.guided_workouts_debug_info, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException, so parent may
      // be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidedWorkoutsDebugInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content_sync_label;
      TextView contentSyncLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentSyncLabel == null) {
        break missingId;
      }

      id = R.id.content_sync_value;
      TextView contentSyncValue = ViewBindings.findChildViewById(rootView, id);
      if (contentSyncValue == null) {
        break missingId;
      }

      id = R.id.state_sync_label;
      TextView stateSyncLabel = ViewBindings.findChildViewById(rootView, id);
      if (stateSyncLabel == null) {
        break missingId;
      }

      id = R.id.state_sync_value;
      TextView stateSyncValue = ViewBindings.findChildViewById(rootView, id);
      if (stateSyncValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found toolbar view is handed to ToolbarLayoutBinding.bind right after its presence
      // check and before the mock-data views are looked up. The resulting binding goes to the
      // constructor but is not kept.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.use_mock_data_label;
      TextView useMockDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (useMockDataLabel == null) {
        break missingId;
      }

      id = R.id.use_mock_data_switch;
      SwitchCompat useMockDataSwitch = ViewBindings.findChildViewById(rootView, id);
      if (useMockDataSwitch == null) {
        break missingId;
      }

      id = R.id.user_internal_label;
      TextView userInternalLabel = ViewBindings.findChildViewById(rootView, id);
      if (userInternalLabel == null) {
        break missingId;
      }

      id = R.id.user_internal_value;
      TextView userInternalValue = ViewBindings.findChildViewById(rootView, id);
      if (userInternalValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other view type.
      return new GuidedWorkoutsDebugInfoBinding((ConstraintLayout) rootView, contentSyncLabel,
          contentSyncValue, stateSyncLabel, stateSyncValue, binding_toolbar, useMockDataLabel,
          useMockDataSwitch, userInternalLabel, userInternalValue);
    }
    // Example: if content_sync_value is the only missing id, the first check passes and the second
    // breaks out, so id holds content_sync_value's resource and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
