/*
 * Wires an insights activity to its layout: a pie chart, a pace line chart with value and title
 * labels, a mileage bar chart with a value label, and two filter text views, the charts coming
 * from the MPAndroidChart library. All eight lookups are required and typed, and unbind clears
 * every one of them.
 */
package com.ixmevel.callevel.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class NativeInsightsActivity_ViewBinding implements Unbinder {
    private NativeInsightsActivity target;

    public NativeInsightsActivity_ViewBinding(NativeInsightsActivity target, View source) {
        this.target = target;
        // The field name differs from its id (pieChart from activitiesChart); the description
        // string uses the field name so errors point at the Java field.
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.activitiesChart, "field 'pieChart'", PieChart.class);
        target.paceChartValue = Utils.findRequiredViewAsType(source, R.id.avgPaceValue, "field 'paceChartValue'", TextView.class);
        target.paceChart = Utils.findRequiredViewAsType(source, R.id.avgPaceChart, "field 'paceChart'", LineChart.class);
        // Here too id and field diverge: weekMileageLabel fills mileageChartValue.
        target.mileageChartValue = Utils.findRequiredViewAsType(source, R.id.weekMileageLabel, "field 'mileageChartValue'", TextView.class);
        target.mileageChart = Utils.findRequiredViewAsType(source, R.id.mileageChart, "field 'mileageChart'", BarChart.class);
        target.activityTypeFilterText = Utils.findRequiredViewAsType(source, R.id.activityTypeFilterText, "field 'activityTypeFilterText'", TextView.class);
        target.dateRangeFilterText = Utils.findRequiredViewAsType(source, R.id.dateRangeFilterText, "field 'dateRangeFilterText'", TextView.class);
        target.paceChartTitleText = Utils.findRequiredViewAsType(source, R.id.avgPaceTextView, "field 'paceChartTitleText'", TextView.class);
    }

    @Override
    public void unbind() {
        NativeInsightsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the views lets the activity drop its chart references once unbound; no listeners
        // were set, so none need removing.
        this.target = null;
        target.pieChart = null;
        target.paceChartValue = null;
        target.paceChart = null;
        target.mileageChartValue = null;
        target.mileageChart = null;
        target.activityTypeFilterText = null;
        target.dateRangeFilterText = null;
        target.paceChartTitleText = null;
    }
}
