/*
 * Gives charting-library charts and data sets a shared look. The chart stylers set the no-data
 * message and its colour, blank the description, hide the legend and fix touch behaviour; the
 * line, combined and bar stylers then hand the axes to styleAxii. Each line data-set variant first
 * calls styleLineDataSet, directly or through styleSecondLineDataSet, and then overrides a few
 * properties, so the variants build on one shared base. All five animate methods run for the same
 * fixed duration.
 */
package com.ixmevel.callevel.ui.util;

import android.content.Context;
import android.graphics.Paint;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.ui.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class RKChartStyles {

    /**
     * Length in milliseconds of every entry animation in this class.
     */
    private static final int ANIM_DURATION_MILLIS = 2000;

    public static void styleLineChart(Context context, LineChart chart) {
        chart.setNoDataText(context.getString(R.string.runrank_no_data));
        setNoDataTextColor(context, chart, R.color.asicsAccent);

        Description description = chart.getDescription();
        // An empty text keeps the chart from drawing any description label.
        description.setText("");

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        // Touch and drag are on, so dragging moves the value highlight. All scaling and pinch zoom
        // are off.
        chart.setHighlightPerDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setPinchZoom(false);
        // With no marker view, a highlighted value shows only the highlight line and no popup.
        chart.setMarkerView(null);
        chart.setDrawGridBackground(false);

        // Hides the right Y axis and styles the left and X axes.
        styleAxii(chart);
    }

    /**
     * Same interaction rules as the line chart: dragging highlights values, any zoom is off.
     */
    public static void styleCombinedChart(Context context, CombinedChart chart) {
        chart.setNoDataText(context.getString(R.string.runrank_no_data));
        setNoDataTextColor(context, chart, R.color.asicsAccent);
        chart.getDescription().setText("");
        chart.getLegend().setEnabled(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setPinchZoom(false);
        chart.setMarkerView(null);
        chart.setDrawGridBackground(false);

        styleAxii(chart);
    }

    public static void styleBarChart(Context context, BarChart chart) {
        chart.setNoDataText(context.getString(R.string.runrank_no_data));
        setNoDataTextColor(context, chart, R.color.asicsAccent);
        chart.getDescription().setText("");
        chart.getLegend().setEnabled(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        // With touch off, bars can't be highlighted or dragged.
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);

        styleAxii(chart);
    }

    public static void setNoDataTextColor(Context context, Chart chart, @ColorRes int noDataTextColorResId){
        // PAINT_INFO is the paint the library uses for the no-data message, so recolouring it
        // changes that text.
        Paint paint = chart.getPaint(Chart.PAINT_INFO);
        paint.setColor(ContextCompat.getColor(context, noDataTextColorResId));

        // Invalidating redraws the chart, so the new colour shows at once.
        chart.invalidate();
    }

    public static void styleAxii(BarLineChartBase chart) {

        Context context = chart.getContext();

        // The right axis is fetched only to be disabled. The variable is then reused for the left
        // axis, the only Y axis that stays visible.
        YAxis leftAxis = chart.getAxisRight();

        leftAxis.setEnabled(false);
        leftAxis = chart.getAxisLeft();

        // The horizontal grid lines are dashed, with a dash length of 10, a gap of 10 and a phase
        // of 0.
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);

        // Any limit lines already on the axis are removed.
        leftAxis.removeAllLimitLines();
        // The Y range need not include zero, so it can fit the data closely.
        leftAxis.setStartAtZero(false);

        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.foundationMediumDark));
        leftAxis.setTypeface(ResourcesCompat.getFont(context, R.font.rk_font_regular));
        leftAxis.setTextSize(10f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Keeps the first and last X labels from being clipped at the chart edges.
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setTextColor(ContextCompat.getColor(context, R.color.foundationMediumDark));
        xAxis.setTypeface(ResourcesCompat.getFont(context, R.font.rk_font_regular));
        xAxis.setTextSize(10f);
    }

    public static void animateLineChart(LineChart chart) {
        // An X animation reveals the line from left to right over the shared duration.
        chart.animateX(ANIM_DURATION_MILLIS, Easing.EaseInOutQuad);
    }

    public static void animateAreaChart(LineChart chart) {
        // A Y animation grows values up from the baseline, with a back easing that overshoots
        // slightly.
        chart.animateY(ANIM_DURATION_MILLIS, Easing.EaseInOutBack);
    }

    public static void animateBarChart(BarChart chart) {
        chart.animateY(ANIM_DURATION_MILLIS, Easing.EaseInOutBack);
    }

    public static void animateCombinedChart(CombinedChart chart) {
        chart.animateX(ANIM_DURATION_MILLIS, Easing.EaseInOutQuad);
    }

    public static void styleLineDataSet(Context context, LineDataSet dataSet) {
        dataSet.setLineWidth(3f);
        // Points carry no circle markers and no value labels; the circle variant turns circles
        // back on.
        dataSet.setCircleSize(0);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        // Fill is off in the base style. styleFilledLineDataSet turns it back on after calling
        // this method.
        dataSet.setDrawFilled(false);

        dataSet.setColor(ContextCompat.getColor(context, R.color.rkAccent));
        dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.foundationDarkest));
    }

    public static void styleFilledLineDataSet(Context context, LineDataSet dataSet) {
        styleLineDataSet(context, dataSet);

        // This must follow the base call, which sets fill off.
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(ContextCompat.getColor(context, R.color.rkAccent));
    }

    public static void styleSecondLineDataSet(Context context, LineDataSet dataSet) {
        styleLineDataSet(context, dataSet);
        // Smooths the line into cubic bezier curves with intensity 0.2.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setCubicIntensity(0.2f);
    }

    public static void styleCircleLineDataSet(Context context, LineDataSet dataSet) {
        styleLineDataSet(context, dataSet);
        // The base style turns circles off, so they are turned back on here with radius 3.
        dataSet.setDrawCircles(true);
        dataSet.setCircleRadius(3f);
        dataSet.setCubicIntensity(0.2f);
    }

    /**
     * A projection or target line: the second-line style, dashed.
     */
    public static void styleDashedLineDataSet(Context context, LineDataSet dataSet) {
        styleSecondLineDataSet(context, dataSet);
        // Dashes of length 20 with gaps of 10, starting at phase 0.
        dataSet.enableDashedLine(20f, 10f, 0f);
    }

    /**
     * The base style runs first, so the gray set afterwards is not overwritten by the accent color.
     */
    public static void styleDashedGrayLineDataSet(Context context, LineDataSet dataSet) {
        styleSecondLineDataSet(context, dataSet);
        dataSet.setColor(ContextCompat.getColor(context, R.color.foundationMediumDark));
        dataSet.enableDashedLine(20f, 10f, 0f);
    }

    public static void styleBarDataSet(Context context, BarDataSet dataSet) {
        // Bar values are hidden, so the above-bar placement set in styleBarChart takes effect only
        // if values are turned back on.
        dataSet.setDrawValues(false);
        dataSet.setColor(ContextCompat.getColor(context, R.color.rkAccent));
        dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.foundationDarkest));
    }

    /**
     * Slices show percentages of the total; the chart is fixed at angle 0 with no rotation, hole,
     * centre text, legend or description.
     */
    public static void stylePieChart(Context context, PieChart chart) {
        // In percent mode each slice shows its share of the total: a value of 30 out of 120
        // displays as 25.
        chart.setUsePercentValues(true);
        chart.getDescription().setText("");
        chart.setDrawHoleEnabled(false);
        chart.setDrawCenterText(false);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setMarkerView(null);
        chart.getLegend().setEnabled(false);
    }

    public static void stylePieData(Context context, PieData pieData) {
        // Size and colour of the value labels drawn on the slices.
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(ContextCompat.getColor(context, R.color.foregroundColor));
    }

    /**
     * Eight slice colours in turn, no gap between slices, and a selected slice pushed out by 5.
     */
    public static void stylePieDataSet(Context context, PieDataSet dataSet) {
        dataSet.setColors(ContextCompat.getColor(context, R.color.pie_chart_color_one),
                ContextCompat.getColor(context, R.color.pie_chart_color_two),
                ContextCompat.getColor(context, R.color.pie_chart_color_three),
                ContextCompat.getColor(context, R.color.pie_chart_color_four),
                ContextCompat.getColor(context, R.color.pie_chart_color_five),
                ContextCompat.getColor(context, R.color.pie_chart_color_six),
                ContextCompat.getColor(context, R.color.pie_chart_color_seven),
                ContextCompat.getColor(context, R.color.pie_chart_color_eight));
        dataSet.setSliceSpace(0);
        // The selection shift is how far a highlighted slice moves out from the centre.
        dataSet.setSelectionShift(5);
    }

    public static void animatePieChart(PieChart chart) {
        // Pie slices grow in along the Y animation with quad easing.
        chart.animateY(ANIM_DURATION_MILLIS, Easing.EaseInOutQuad);
    }
}
