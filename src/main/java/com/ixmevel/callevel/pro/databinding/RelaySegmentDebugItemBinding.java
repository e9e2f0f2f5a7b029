/*
 * Holds typed references to the child views of the relay_segment_debug_item layout, so callers can
 * reach them without repeated id lookups. A binding comes either from inflate, which builds the
 * layout and hands its root to bind, or from bind called directly on a view that already holds
 * that layout. bind resolves each required child by id and builds the binding only when all are
 * found; otherwise it throws, naming the first missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class RelaySegmentDebugItemBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the passed view to ConstraintLayout, so
   * a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteSegmentIcon;

  @NonNull
  public final BaseTextView rkId;

  @NonNull
  public final BaseTextView runnerName;

  @NonNull
  public final BaseTextView segmentDistance;

  @NonNull
  public final BaseTextView segmentStatus;

  @NonNull
  public final BaseTextView segmentTripUuid;

  private RelaySegmentDebugItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bulletPoint, @NonNull ImageView deleteSegmentIcon,
      @NonNull BaseTextView rkId, @NonNull BaseTextView runnerName,
      @NonNull BaseTextView segmentDistance, @NonNull BaseTextView segmentStatus,
      @NonNull BaseTextView segmentTripUuid) {
    this.rootView = rootView;
    this.deleteSegmentIcon = deleteSegmentIcon;
    this.rkId = rkId;
    this.runnerName = runnerName;
    this.segmentDistance = segmentDistance;
    this.segmentStatus = segmentStatus;
    this.segmentTripUuid = segmentTripUuid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelaySegmentDebugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets parent supply layout params for root
    // without adding it, and the next lines attach it if asked; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.relay_segment_debug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelaySegmentDebugItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, reported below.
    int id;
    // Each step sets id before searching below rootView, so on a break id holds the first child,
    // in this order, that was not found; a view found with the right id but the wrong class fails
    // at its assignment instead.
    missingId: {
      id = R.id.bullet_point;
      ImageView bulletPoint = ViewBindings.findChildViewById(rootView, id);
      if (bulletPoint == null) {
        break missingId;
      }

      id = R.id.delete_segment_icon;
      ImageView deleteSegmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteSegmentIcon == null) {
        break missingId;
      }

      id = R.id.rk_id;
      BaseTextView rkId = ViewBindings.findChildViewById(rootView, id);
      if (rkId == null) {
        break missingId;
      }

      id = R.id.runner_name;
      BaseTextView runnerName = ViewBindings.findChildViewById(rootView, id);
      if (runnerName == null) {
        break missingId;
      }

      id = R.id.segment_distance;
      BaseTextView segmentDistance = ViewBindings.findChildViewById(rootView, id);
      if (segmentDistance == null) {
        break missingId;
      }

      id = R.id.segment_status;
      BaseTextView segmentStatus = ViewBindings.findChildViewById(rootView, id);
      if (segmentStatus == null) {
        break missingId;
      }

      id = R.id.segment_trip_uuid;
      BaseTextView segmentTripUuid = ViewBindings.findChildViewById(rootView, id);
      if (segmentTripUuid == null) {
        break missingId;
      }

      return new RelaySegmentDebugItemBinding((ConstraintLayout) rootView, bulletPoint,
          deleteSegmentIcon, rkId, runnerName, segmentDistance, segmentStatus, segmentTripUuid);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing runner_name
    // is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
