/*
 * Binds the activity_native_insights layout, a LinearLayout root holding an activity-type filter
 * header, a toolbar, and bar, line and pie charts with their title and value text views, to typed
 * final fields. Callers either call inflate, which inflates the layout and passes its root to
 * bind, or call bind on a view tree they already have. bind looks up each required child by id in
 * a fixed order and stops at the first one absent, so a constructed instance always holds every
 * view.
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
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public final class ActivityNativeInsightsBinding implements ViewBinding {
  /**
   * The top of the bound tree: the same view bind received, cast to LinearLayout, and the value
   * getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderCell activityTypeFilterText;

  @NonNull
  public final BarChart mileageChart;

  @NonNull
  public final BaseTextView mileageChartTitle;

  @NonNull
  public final BaseTextView mileageChartValue;

  @NonNull
  public final LineChart paceChart;

  @NonNull
  public final BaseTextView paceChartTitle;

  @NonNull
  public final BaseTextView paceChartValue;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final BaseTextView pieChartTitle;

  /**
   * Not a view but a nested binding, built by ToolbarLayoutBinding.bind from the child with id
   * toolbar_layout.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ActivityNativeInsightsBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderCell activityTypeFilterText, @NonNull BarChart mileageChart,
      @NonNull BaseTextView mileageChartTitle, @NonNull BaseTextView mileageChartValue,
      @NonNull LineChart paceChart, @NonNull BaseTextView paceChartTitle,
      @NonNull BaseTextView paceChartValue, @NonNull PieChart pieChart,
      @NonNull BaseTextView pieChartTitle, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.activityTypeFilterText = activityTypeFilterText;
    this.mileageChart = mileageChart;
    this.mileageChartTitle = mileageChartTitle;
    this.mileageChartValue = mileageChartValue;
    this.paceChart = paceChart;
    this.paceChartTitle = paceChartTitle;
    this.paceChartValue = paceChartValue;
    this.pieChart = pieChart;
    this.pieChartTitle = pieChartTitle;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNativeInsightsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNativeInsightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true LayoutInflater returns the
    // parent instead of the inflated root, and bind needs the layout's own root. Passing parent
    // still lets the inflater build layout params that fit that container.
    View root = inflater.inflate(R.layout.activity_native_insights, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNativeInsightsBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out to the throw below, and a complete set of
    // views returns from inside, so the code after the block only runs on failure.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id of the view that
      // was not found. For example, a layout lacking pieChart reports that id even though the
      // eight views before it were found.
      id = R.id.activityTypeFilterText;
      HeaderCell activityTypeFilterText = ViewBindings.findChildViewById(rootView, id);
      if (activityTypeFilterText == null) {
        break missingId;
      }

      id = R.id.mileageChart;
      BarChart mileageChart = ViewBindings.findChildViewById(rootView, id);
      if (mileageChart == null) {
        break missingId;
      }

      id = R.id.mileageChartTitle;
      BaseTextView mileageChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (mileageChartTitle == null) {
        break missingId;
      }

      id = R.id.mileageChartValue;
      BaseTextView mileageChartValue = ViewBindings.findChildViewById(rootView, id);
      if (mileageChartValue == null) {
        break missingId;
      }

      id = R.id.paceChart;
      LineChart paceChart = ViewBindings.findChildViewById(rootView, id);
      if (paceChart == null) {
        break missingId;
      }

      id = R.id.paceChartTitle;
      BaseTextView paceChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (paceChartTitle == null) {
        break missingId;
      }

      id = R.id.paceChartValue;
      BaseTextView paceChartValue = ViewBindings.findChildViewById(rootView, id);
      if (paceChartValue == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.pieChartTitle;
      BaseTextView pieChartTitle = ViewBindings.findChildViewById(rootView, id);
      if (pieChartTitle == null) {
        break missingId;
      }

      // The toolbar is found as a plain View and then handed to its own binding class, which
      // checks that layout's children in turn.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast assumes the layout root is a LinearLayout; a tree with another root type fails
      // here with ClassCastException.
      return new ActivityNativeInsightsBinding((LinearLayout) rootView, activityTypeFilterText,
          mileageChart, mileageChartTitle, mileageChartValue, paceChart, paceChartTitle,
          paceChartValue, pieChart, pieChartTitle, binding_toolbarLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
