/*
 * Holds typed references to a relay segment row laid out in a ConstraintLayout: a bullet image, a
 * delete icon and five text views for an id, runner name, distance, status and trip UUID. bind
 * checks all seven children in a fixed order, jumping out of the labeled block at the first null
 * so that id names the missing view; otherwise it builds the holder. Both inflate overloads
 * produce the row view and then call bind.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class RelaySegmentDebugItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bulletPoint;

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
      @NonNull AppCompatImageView bulletPoint, @NonNull ImageView deleteSegmentIcon,
      @NonNull BaseTextView rkId, @NonNull BaseTextView runnerName,
      @NonNull BaseTextView segmentDistance, @NonNull BaseTextView segmentStatus,
      @NonNull BaseTextView segmentTripUuid) {
    this.rootView = rootView;
    this.bulletPoint = bulletPoint;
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
  public static RelaySegmentDebugItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelaySegmentDebugItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the row itself rather than the parent. A true
    // attachToParent with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.relay_segment_debug_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelaySegmentDebugItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // For example, if every view exists except segment_status, the first five lookups succeed, id
    // becomes R.id.segment_status, the null breaks out, and segment_trip_uuid is never searched.
    missingId: {
      id = R.id.bullet_point;
      // The lookup's return type is inferred from the declared variable type, so a view with this
      // id but of another class fails here with ClassCastException rather than returning null.
      AppCompatImageView bulletPoint = ViewBindings.findChildViewById(rootView, id);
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

      // All seven lookups succeeded; the cast needs the layout root to be a ConstraintLayout.
      return new RelaySegmentDebugItemBinding((ConstraintLayout) rootView, bulletPoint,
          deleteSegmentIcon, rkId, runnerName, segmentDistance, segmentStatus, segmentTripUuid);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
