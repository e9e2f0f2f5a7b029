/*
 * Gives typed access to four required children of the points_earned_view layout: two plain View
 * children, a TextView and an ActionCell. Both inflate overloads inflate the layout and hand the
 * root to bind. bind finds each child by ID, reports the first one missing, and casts the root to
 * LinearLayout. bind is the only caller of the private constructor, so every instance comes from
 * it.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class PointsEarnedViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerPointsEarnedBoldCell;

  @NonNull
  public final View dividerPointsEarnedCell;

  @NonNull
  public final TextView pointsEarnedBoldCell;

  @NonNull
  public final ActionCell pointsEarnedCell;

  private PointsEarnedViewBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerPointsEarnedBoldCell, @NonNull View dividerPointsEarnedCell,
      @NonNull TextView pointsEarnedBoldCell, @NonNull ActionCell pointsEarnedCell) {
    this.rootView = rootView;
    this.dividerPointsEarnedBoldCell = dividerPointsEarnedBoldCell;
    this.dividerPointsEarnedCell = dividerPointsEarnedCell;
    this.pointsEarnedBoldCell = pointsEarnedBoldCell;
    this.pointsEarnedCell = pointsEarnedCell;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointsEarnedViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, and the layout params declared on its root
    // element are not generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointsEarnedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, because inflate would then return the
    // parent instead of the layout root that bind needs. The parent still supplies the layout
    // params. A null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.points_earned_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointsEarnedViewBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first required view that is missing.
    int id;
    // The lookups run in field order, so if several children are absent only the earliest,
    // dividerPointsEarnedBoldCell first, is named.
    missingId: {
      id = R.id.dividerPointsEarnedBoldCell;
      View dividerPointsEarnedBoldCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerPointsEarnedBoldCell == null) {
        break missingId;
      }

      id = R.id.dividerPointsEarnedCell;
      View dividerPointsEarnedCell = ViewBindings.findChildViewById(rootView, id);
      if (dividerPointsEarnedCell == null) {
        break missingId;
      }

      id = R.id.pointsEarnedBoldCell;
      TextView pointsEarnedBoldCell = ViewBindings.findChildViewById(rootView, id);
      if (pointsEarnedBoldCell == null) {
        break missingId;
      }

      id = R.id.pointsEarnedCell;
      ActionCell pointsEarnedCell = ViewBindings.findChildViewById(rootView, id);
      if (pointsEarnedCell == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast throws ClassCastException if the
      // view passed to bind is not a LinearLayout.
      return new PointsEarnedViewBinding((LinearLayout) rootView, dividerPointsEarnedBoldCell,
          dividerPointsEarnedCell, pointsEarnedBoldCell, pointsEarnedCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
