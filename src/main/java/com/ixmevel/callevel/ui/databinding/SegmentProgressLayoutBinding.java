/*
 * Binds the segment_progress_layout, a ConstraintLayout holding five SegmentProgressElement
 * children exposed as segment1 through segment5. inflate builds the tree and delegates to bind,
 * which resolves the five ids in order from segment_1 to segment_5. It constructs the binding only
 * when all five are present. A missing child stops the lookup at the first gap and raises
 * NullPointerException carrying that child's resource name.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.segmentprogress.SegmentProgressElement;

public final class SegmentProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields segment1 to segment5 are bound to ids segment_1 to segment_5 in matching order, so
   * swapping ids in the layout changes which element each field refers to.
   */
  @NonNull
  public final SegmentProgressElement segment1;

  @NonNull
  public final SegmentProgressElement segment2;

  @NonNull
  public final SegmentProgressElement segment3;

  @NonNull
  public final SegmentProgressElement segment4;

  @NonNull
  public final SegmentProgressElement segment5;

  private SegmentProgressLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SegmentProgressElement segment1, @NonNull SegmentProgressElement segment2,
      @NonNull SegmentProgressElement segment3, @NonNull SegmentProgressElement segment4,
      @NonNull SegmentProgressElement segment5) {
    this.rootView = rootView;
    this.segment1 = segment1;
    this.segment2 = segment2;
    this.segment3 = segment3;
    this.segment4 = segment4;
    this.segment5 = segment5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater only for layout params, with attach false. When
    // attachToParent is true, the addView call below requires a non-null parent.
    View root = inflater.inflate(R.layout.segment_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentProgressLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the error.
    int id;
    // Lookups stop at the first absent id. With segment_3 missing, the exception names segment_3
    // even if segment_4 and segment_5 are also absent.
    missingId: {
      id = R.id.segment_1;
      SegmentProgressElement segment1 = ViewBindings.findChildViewById(rootView, id);
      if (segment1 == null) {
        break missingId;
      }

      id = R.id.segment_2;
      SegmentProgressElement segment2 = ViewBindings.findChildViewById(rootView, id);
      if (segment2 == null) {
        break missingId;
      }

      id = R.id.segment_3;
      SegmentProgressElement segment3 = ViewBindings.findChildViewById(rootView, id);
      if (segment3 == null) {
        break missingId;
      }

      id = R.id.segment_4;
      SegmentProgressElement segment4 = ViewBindings.findChildViewById(rootView, id);
      if (segment4 == null) {
        break missingId;
      }

      id = R.id.segment_5;
      SegmentProgressElement segment5 = ViewBindings.findChildViewById(rootView, id);
      if (segment5 == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout. Otherwise
      // ClassCastException is thrown, after every child was already found.
      return new SegmentProgressLayoutBinding((ConstraintLayout) rootView, segment1, segment2,
          segment3, segment4, segment5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
