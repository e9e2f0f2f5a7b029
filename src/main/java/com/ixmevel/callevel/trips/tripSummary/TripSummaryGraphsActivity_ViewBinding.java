/*
 * Connects four chart groups of TripSummaryGraphsActivity to views in its layout: pace, elevation,
 * cadence and heart rate. Each group has a title TextView, a value TextView and a LineChart. The
 * constructor binds all twelve fields, and unbind nulls them and drops the target, so it may run
 * only once.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.github.mikephil.charting.charts.LineChart;

public class TripSummaryGraphsActivity_ViewBinding implements Unbinder {
    private TripSummaryGraphsActivity target;

    public TripSummaryGraphsActivity_ViewBinding(TripSummaryGraphsActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, and the error
        // names the field.
        target.paceChartTitle = Utils.findRequiredViewAsType(source, R.id.pace_chart_title_textview, "field 'paceChartTitle'", TextView.class);
        target.paceChartValue = Utils.findRequiredViewAsType(source, R.id.pace_chart_value_textview, "field 'paceChartValue'", TextView.class);
        target.paceChart = Utils.findRequiredViewAsType(source, R.id.pace_chart, "field 'paceChart'", LineChart.class);

        // The elevation value field is named elevationValue, without "Chart", unlike the other
        // value fields.
        target.elevationChartTitle = Utils.findRequiredViewAsType(source, R.id.elevation_chart_title, "field 'elevationChartTitle'", TextView.class);
        target.elevationValue = Utils.findRequiredViewAsType(source, R.id.elevation_value, "field 'elevationValue'", TextView.class);
        target.elevationChart = Utils.findRequiredViewAsType(source, R.id.elevation_chart, "field 'elevationChart'", LineChart.class);

        // The cadence and heart-rate titles and values use the "datum" ids rather than chart ids.
        target.cadenceChartTitle = Utils.findRequiredViewAsType(source, R.id.cadence_datum_title_text, "field 'cadenceChartTitle'", TextView.class);
        target.cadenceChartValue = Utils.findRequiredViewAsType(source, R.id.cadence_datum_value_textview, "field 'cadenceChartValue'", TextView.class);
        target.cadenceChart = Utils.findRequiredViewAsType(source, R.id.cadence_chart, "field 'cadenceChart'", LineChart.class);

        target.heartRateChartTitle = Utils.findRequiredViewAsType(source, R.id.hr_datum_title_text, "field 'heartRateChartTitle'", TextView.class);
        target.heartRateChartValue = Utils.findRequiredViewAsType(source, R.id.hr_datum_value_textview, "field 'heartRateChartValue'", TextView.class);
        target.heartRateChart = Utils.findRequiredViewAsType(source, R.id.hr_chart, "field 'heartRateChart'", LineChart.class);
    }

    @Override
    public void unbind() {
        TripSummaryGraphsActivity target = this.target;
        // Calling unbind again throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled so the binding stops holding the activity.
        this.target = null;

        // Each group is nulled in the same order it was bound, so the activity keeps no references
        // to these views after unbinding.
        target.paceChartTitle = null;
        target.paceChartValue = null;
        target.paceChart = null;

        target.elevationChartTitle = null;
        target.elevationValue = null;
        target.elevationChart = null;

        target.cadenceChartTitle = null;
        target.cadenceChartValue = null;
        target.cadenceChart = null;

        target.heartRateChartTitle = null;
        target.heartRateChartValue = null;
        target.heartRateChart = null;
    }
}
