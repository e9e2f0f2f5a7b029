/*
 * Binds the nine view fields of the trip graphs screen. bind hands the target, finder and source
 * to an InnerUnbinder, whose constructor looks up each view by resource id and stores it, cast to
 * TextView or LineChart, directly into the target's fields. unbind later clears those same fields
 * and drops its target reference, so a single unbinder can be used only once.
 */
package com.ixmevel.callevel.trips;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.mikephil.charting.charts.LineChart;

public class TripSummaryGraphsActivity$$ViewBinder<T extends com.ixmevel.callevel.trips.TripSummaryGraphsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target between binding and unbinding; a null target marks the bindings as
   * already cleared.
   */
  protected static class InnerUnbinder<T extends com.ixmevel.callevel.trips.TripSummaryGraphsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup uses the required variant, so a missing view or one of the wrong type fails
      // binding instead of leaving a null field. The quoted text names the field in that failure
      // message.
      target.paceChartTitle = finder.findRequiredViewAsType(source, 2131820797, "field 'paceChartTitle'", TextView.class);
      target.paceChartValue = finder.findRequiredViewAsType(source, 2131820798, "field 'paceChartValue'", TextView.class);
      target.paceChart = finder.findRequiredViewAsType(source, 2131820799, "field 'paceChart'", LineChart.class);
      target.elevationChartTitle = finder.findRequiredViewAsType(source, 2131820881, "field 'elevationChartTitle'", TextView.class);
      target.elevationValue = finder.findRequiredViewAsType(source, 2131820882, "field 'elevationValue'", TextView.class);
      target.elevationChart = finder.findRequiredViewAsType(source, 2131820883, "field 'elevationChart'", LineChart.class);
      target.heartRateChartTitle = finder.findRequiredViewAsType(source, 2131820884, "field 'heartRateChartTitle'", TextView.class);
      target.heartRateChartValue = finder.findRequiredViewAsType(source, 2131820885, "field 'heartRateChartValue'", TextView.class);
      target.heartRateChart = finder.findRequiredViewAsType(source, 2131820886, "field 'heartRateChart'", LineChart.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call lands here, because the first one nulled the stored target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.paceChartTitle = null;
      target.paceChartValue = null;
      target.paceChart = null;
      target.elevationChartTitle = null;
      target.elevationValue = null;
      target.elevationChart = null;
      target.heartRateChartTitle = null;
      target.heartRateChartValue = null;
      target.heartRateChart = null;

      // Dropping the reference lets the activity be collected and arms the guard above.
      this.target = null;
    }
  }
}
