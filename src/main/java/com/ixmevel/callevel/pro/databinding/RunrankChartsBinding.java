/*
 * Gives callers typed handles on the two child views of the runrank_charts layout, so code can
 * reach the chart and its header directly. The inflate overloads load the layout and delegate to
 * bind. bind resolves the chart and then the header, and fails with the resource name of whichever
 * is absent first.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Binding for R.layout.runrank_charts: the LineChart and the header cell above it.
 */
public final class RunrankChartsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * LineChart comes from the MPAndroidChart library; binding only finds the view and gives it no
   * data or styling.
   */
  @NonNull
  public final LineChart chart;

  @NonNull
  public final HeaderCell runRankChartHeader;

  private RunrankChartsBinding(@NonNull ConstraintLayout rootView, @NonNull LineChart chart,
      @NonNull HeaderCell runRankChartHeader) {
    this.rootView = rootView;
    this.chart = chart;
    this.runRankChartHeader = runRankChartHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RunrankChartsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RunrankChartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is left to the addView call so that
    // the inflated root is returned.
    View root = inflater.inflate(R.layout.runrank_charts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RunrankChartsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding that lookup's id, which the
    // exception message then uses.
    missingId: {
      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.runRankChartHeader;
      HeaderCell runRankChartHeader = ViewBindings.findChildViewById(rootView, id);
      if (runRankChartHeader == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException.
      return new RunrankChartsBinding((ConstraintLayout) rootView, chart, runRankChartHeader);
    }
    // If both views are absent, only chart is reported, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
