/*
 * Binds the runrank_histogram_cell layout, whose root is a ConstraintLayout, to a histogram
 * LinearLayout and an action cell. inflate builds the tree and delegates to bind, which checks
 * both children in order and throws with the first missing id's name.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

public final class RunrankHistogramCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout histogram;

  @NonNull
  public final ActionCell runRankActionCell;

  private RunrankHistogramCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout histogram, @NonNull ActionCell runRankActionCell) {
    this.rootView = rootView;
    this.histogram = histogram;
    this.runRankActionCell = runRankActionCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RunrankHistogramCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RunrankHistogramCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that a given parent only shapes the layout parameters; the addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.runrank_histogram_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RunrankHistogramCellBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return. If the histogram is present but the action cell
    // is not, the throw reports runRankActionCell, because id was reassigned before that lookup.
    missingId: {
      id = R.id.histogram;
      LinearLayout histogram = ViewBindings.findChildViewById(rootView, id);
      if (histogram == null) {
        break missingId;
      }

      id = R.id.runRankActionCell;
      ActionCell runRankActionCell = ViewBindings.findChildViewById(rootView, id);
      if (runRankActionCell == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new RunrankHistogramCellBinding((ConstraintLayout) rootView, histogram,
          runRankActionCell);
    }
    // The resource name of the id that failed makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
