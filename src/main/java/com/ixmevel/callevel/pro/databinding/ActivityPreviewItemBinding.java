/*
 * Holds typed references to the activity_preview_item layout, whose LinearLayout root contains an
 * ActionCell and a HeaderCell. Unlike the other bindings in this package, it has only the
 * three-argument inflate, so every caller passes a parent argument and an attach flag explicitly.
 * bind finds the cell, then the header, and throws a NullPointerException naming the first missing
 * id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;

public final class ActivityPreviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionCell activityCell;

  @NonNull
  public final HeaderCell header;

  @NonNull
  public final LinearLayout workoutItemContainer;

  private ActivityPreviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell activityCell, @NonNull HeaderCell header,
      @NonNull LinearLayout workoutItemContainer) {
    this.rootView = rootView;
    this.activityCell = activityCell;
    this.header = header;
    this.workoutItemContainer = workoutItemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root gets params that fit that parent;
    // attaching happens below only when requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activityCell;
      ActionCell activityCell = ViewBindings.findChildViewById(rootView, id);
      if (activityCell == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderCell header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // workoutItemContainer is the root itself cast to LinearLayout, not a looked-up child, so it
      // and getRoot return the same view.
      LinearLayout workoutItemContainer = (LinearLayout) rootView;

      return new ActivityPreviewItemBinding((LinearLayout) rootView, activityCell, header,
          workoutItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
