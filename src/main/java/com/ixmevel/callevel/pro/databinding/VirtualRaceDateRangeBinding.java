/*
 * Binds the virtual_race_date_range layout, a ConstraintLayout holding start and end date text
 * views, a start and an end ellipse image, an ellipse_connector view and a HeaderCell. inflate
 * builds the tree and bind looks up the six children in order, throwing with the resource name of
 * the first one missing. The connector and header must exist for bind to succeed, but only the two
 * dates and two ellipses are kept as fields.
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
import com.ixmevel.callevel.ui.HeaderCell;

public final class VirtualRaceDateRangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView endDate;

  @NonNull
  public final ImageView endEllipse;

  @NonNull
  public final BaseTextView startDate;

  @NonNull
  public final ImageView startEllipse;

  /**
   * ellipseConnector and segmentListHeader arrive from bind but are not stored.
   */
  private VirtualRaceDateRangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View ellipseConnector, @NonNull BaseTextView endDate, @NonNull ImageView endEllipse,
      @NonNull HeaderCell segmentListHeader, @NonNull BaseTextView startDate,
      @NonNull ImageView startEllipse) {
    this.rootView = rootView;
    this.endDate = endDate;
    this.endEllipse = endEllipse;
    this.startDate = startDate;
    this.startEllipse = startEllipse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRaceDateRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the addView below attaches, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.virtual_race_date_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRaceDateRangeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is assigned before each search so a break keeps the failing one. If end_ellipse is
    // absent, ellipse_connector and end_date are found, id is end_ellipse at the break, and the
    // exception names it.
    missingId: {
      id = R.id.ellipse_connector;
      View ellipseConnector = ViewBindings.findChildViewById(rootView, id);
      if (ellipseConnector == null) {
        break missingId;
      }

      id = R.id.end_date;
      BaseTextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_ellipse;
      ImageView endEllipse = ViewBindings.findChildViewById(rootView, id);
      if (endEllipse == null) {
        break missingId;
      }

      id = R.id.segment_list_header;
      // The generic result is cast to HeaderCell on assignment, so a view of another type under
      // this ID throws ClassCastException instead of the missing-view error.
      HeaderCell segmentListHeader = ViewBindings.findChildViewById(rootView, id);
      if (segmentListHeader == null) {
        break missingId;
      }

      id = R.id.start_date;
      BaseTextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_ellipse;
      ImageView startEllipse = ViewBindings.findChildViewById(rootView, id);
      if (startEllipse == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, and the root must be a ConstraintLayout for
      // the cast.
      return new VirtualRaceDateRangeBinding((ConstraintLayout) rootView, ellipseConnector, endDate,
          endEllipse, segmentListHeader, startDate, startEllipse);
    }
    // getResourceName turns the stored id into its resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
