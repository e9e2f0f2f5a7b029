/*
 * Builds a typed holder for the debug info screen, either by inflating its layout or by binding an
 * existing root. inflate always inflates detached and then calls bind. bind looks up every
 * required view in a fixed order and fails fast on the first one that is absent. The included
 * toolbar is bound through its own binding class, so a missing view inside it makes that nested
 * bind fail.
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

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingDebugInfoBinding {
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

  private AudioCoachingDebugInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentSyncLabel, @NonNull TextView contentSyncValue,
      @NonNull TextView stateSyncLabel, @NonNull TextView stateSyncValue,
      @NonNull ToolbarFlatLayoutBinding includeToolbar, @NonNull TextView useMockDataLabel,
      @NonNull SwitchCompat useMockDataSwitch, @NonNull TextView userInternalLabel,
      @NonNull TextView userInternalValue) {
    this.rootView = rootView;
    this.contentSyncValue = contentSyncValue;
    this.stateSyncValue = stateSyncValue;
    this.useMockDataSwitch = useMockDataSwitch;
    this.userInternalValue = userInternalValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCoachingDebugInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioCoachingDebugInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when a parent is given: the parent only supplies layout
    // params, and the inflater then returns the layout's own root rather than the parent, which
    // bind needs. Attaching is done by hand below, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.audio_coaching_debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCoachingDebugInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and stop at the first null; id is set before each one, so on a
    // break it holds the missing id. Example: if state_sync_value is absent, the first three
    // checks pass and the message reads "Missing required view with ID:
    // <package>:id/state_sync_value".
    missingId: {
      id = R.id.content_sync_label;
      TextView contentSyncLabel = rootView.findViewById(id);
      if (contentSyncLabel == null) {
        break missingId;
      }

      id = R.id.content_sync_value;
      TextView contentSyncValue = rootView.findViewById(id);
      if (contentSyncValue == null) {
        break missingId;
      }

      id = R.id.state_sync_label;
      TextView stateSyncLabel = rootView.findViewById(id);
      if (stateSyncLabel == null) {
        break missingId;
      }

      id = R.id.state_sync_value;
      TextView stateSyncValue = rootView.findViewById(id);
      if (stateSyncValue == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Binds the included toolbar; its bind can throw for its own missing children, and the
      // message then names that child's id.
      ToolbarFlatLayoutBinding binding_includeToolbar = ToolbarFlatLayoutBinding.bind(includeToolbar);

      id = R.id.use_mock_data_label;
      TextView useMockDataLabel = rootView.findViewById(id);
      if (useMockDataLabel == null) {
        break missingId;
      }

      id = R.id.use_mock_data_switch;
      SwitchCompat useMockDataSwitch = rootView.findViewById(id);
      if (useMockDataSwitch == null) {
        break missingId;
      }

      id = R.id.user_internal_label;
      TextView userInternalLabel = rootView.findViewById(id);
      if (userInternalLabel == null) {
        break missingId;
      }

      id = R.id.user_internal_value;
      TextView userInternalValue = rootView.findViewById(id);
      if (userInternalValue == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // even when every child is found.
      return new AudioCoachingDebugInfoBinding((ConstraintLayout) rootView, contentSyncLabel,
          contentSyncValue, stateSyncLabel, stateSyncValue, binding_includeToolbar, useMockDataLabel,
          useMockDataSwitch, userInternalLabel, userInternalValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
