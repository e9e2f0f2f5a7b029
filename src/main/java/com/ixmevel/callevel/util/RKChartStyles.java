/*
 * Static helpers that give MPAndroidChart charts and data sets a shared look, animate them, and
 * turn a list of trips into monthly distance bars. Colors come from app resources through
 * ContextCompat, so most helpers take a Context, while styleAxii reads it from the chart itself.
 * The bar, combined and line chart stylers each finish by calling styleAxii. The dashed and filled
 * line stylers first apply a base line style and then override parts of it, so the base call must
 * stay first.
 */
package com.ixmevel.callevel.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RKChartStyles {

    /**
     * Reads eight colors from resources, in order, and sets them as the slice palette of the data
     * set.
     */
    private static void addPieColors(Context context, PieDataSet dataSet) {
        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(ContextCompat.getColor(context, R.color.pie_chart_color_one));
        colors.add(ContextCompat.getColor(context, R.color.pie_chart_color_two));
        colors.add(ContextCompat.getColor(context, R.color.pie_chart_color_three));
        colors.add(ContextCompat.getColor(context, R.color.pie_chart_color_four));
        colors.add(ContextCompat.getColor(context, R.color.pie_chart_color_five));
        colors.add(ContextCompat.getColor(context, R.color.pie_chart_color_six));
        colors.add(ContextCompat.getColor(context, R.color.pie_chart_color_seven));
        colors.add(ContextCompat.getColor(context, R.color.pie_chart_color_eight));

        dataSet.setColors(colors);
    }

    /**
     * Every animation runs for 2000 ms; area, bar and pie charts grow along Y, while line and
     * combined charts sweep along X.
     */
    public static void animateAreaChart(LineChart lineChart) {
        // EaseInOutBack overshoots slightly past the final value before settling.
        lineChart.animateY(2000, Easing.EasingOption.EaseInOutBack);
    }

    public static void animateBarChart(BarChart chart) {
        chart.animateY(2000, Easing.EasingOption.EaseInOutBack);
    }

    public static void animateCombinedChart(CombinedChart chart) {
        chart.animateX(2000, Easing.EasingOption.EaseInOutQuad);
    }

    public static void animateLineChart(LineChart lineChart) {
        lineChart.animateX(2000, Easing.EasingOption.EaseInOutQuad);
    }

    public static void animatePieChart(PieChart chart) {
        chart.animateY(2000, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Treats the first trip as the earliest and the last as the latest, so trips must be ordered
     * oldest first and the list must not be empty. Returns month labels and one summed-distance
     * bar per month, both in the same order.
     */
    public static Pair<ArrayList<String>, ArrayList<BarEntry>> generateDistanceEntriesForTripByDate(List<HistoricalTrip> trips, Optional<Date> start, Optional<Date> endDate) {
        Optional<Date> startDate;
        // A requested start is kept only when it is at or before the first trip; otherwise the
        // first trip's start is used. So the range can widen but never cut off a trip.
        if(start.isPresent() && trips.get(0).getStartTime().compareTo(start.get()) >= 0) {
            startDate = start;
        } else {
            startDate = Optional.of(trips.get(0).getStartTime());
        }
        Optional<Date> endDateOptional;
        // The end date follows the same rule: it is kept only when it is at or after the last
        // trip's start.
        if(endDate.isPresent() && trips.get(trips.size() - 1).getStartTime().compareTo(endDate.get()) <= 0) {
            endDateOptional = endDate;
        } else {
            endDateOptional = Optional.of(trips.get(trips.size() - 1).getStartTime());
        }
        ArrayList<String> xValues = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate.get());
        // Pins the day to the first, so each add(MONTH, 1) below lands on the first of the next
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int months = DateTimeUtils.monthsBetweenDates(startDate.get(), endDateOptional.get());
        Map<String, BarEntry> monthsMap = new HashMap<>();
        // Builds months + 2 buckets starting at the start month. For example, if
        // monthsBetweenDates returns 3 for a March start, the five buckets run from March through
        // July.
        for (int index = 0; index < months + 2; index++) {
            Date monthDate = calendar.getTime();
            // Each bucket starts at value 0, with its x index equal to its position, which matches
            // the label added at the same index.
            monthsMap.put(monthYearFromCal(calendar), new BarEntry(0, index));
            xValues.add(DateTimeUtils.formatDateShort(monthDate));
            calendar.add(Calendar.MONTH, 1);
        }
        for (HistoricalTrip t: trips) {
            calendar.setTime(t.getStartTime());
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Every trip's month must have a bucket, since the lookup result is used without a
            // null check.
            BarEntry number = monthsMap.get(monthYearFromCal(calendar));
            // Distance is narrowed to float and added to the month's running total.
            number.setVal(number.getVal() + Double.valueOf(t.getDistance()).floatValue());
        }
        // HashMap values come back in no set order, so they are sorted by x index to line up again
        // with xValues.
        ArrayList<BarEntry> yValues = new ArrayList<>(monthsMap.values());
        Collections.sort(yValues, new Comparator<BarEntry>() {
            @Override
            public int compare(BarEntry lhs, BarEntry rhs) {
                int a = lhs.getXIndex();
                int b = rhs.getXIndex();
                if(a < b) {
                    return -1;
                } else if (a == b) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        return new Pair<>(xValues, yValues);
    }

    @NonNull
    private static String monthYearFromCal(Calendar calendar) {
        // Calendar.MONTH is zero-based, so March gives "2/" followed by the year. Including the
        // year keeps the same month of different years in separate buckets.
        return Integer.toString(calendar.get(Calendar.MONTH)) + "/" + Integer.toString(calendar.get(Calendar.YEAR));
    }

    /**
     * Hides the right axis and gives the left axis dashed grid lines, 10 on and 10 off.
     * setStartAtZero(false) lets the axis minimum follow the data instead of being fixed at zero.
     * The x labels sit at the bottom with no vertical grid lines, and the first and last labels
     * are kept inside the chart.
     */
    public static void styleAxii(BarLineChartBase chart) {
        Context context = chart.getContext();

        chart.getAxisRight().setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.removeAllLimitLines();
        leftAxis.setStartAtZero(false);
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.tertiaryUtilityColor));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.tertiaryUtilityColor));
    }

    public static void styleBarChart(BarChart chart) {
        chart.setNoDataTextDescription("");
        chart.getLegend().setEnabled(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setDescription("");
        // Touch is off, so bar charts are static, unlike line and combined charts.
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);

        styleAxii(chart);
    }

    public static void styleBarDataSet(Context context, BarDataSet dataSet) {
        dataSet.setDrawValues(false);
        dataSet.setColor(ContextCompat.getColor(context, R.color.primaryColor));
        dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.primaryUtilityColor));
        // 35 percent of each bar's slot is left as the gap between bars.
        dataSet.setBarSpacePercent(35f);
    }

    public static void styleCircleLineDataSet(Context context, LineDataSet dataSet) {
        dataSet.setLineWidth(3f);
        dataSet.setCircleSize(3f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setColor(ContextCompat.getColor(context, R.color.primaryColor));
        dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.primaryUtilityColor));
    }

    public static void styleCombinedChart(CombinedChart chart) {
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.getLegend().setEnabled(false);
        // Touch and drag are on with highlight-per-drag, while every scaling option and pinch zoom
        // is off, so a drag moves the highlight instead of zooming.
        chart.setHighlightEnabled(true);
        chart.setHighlightPerDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(false);

        chart.setPinchZoom(false);

        chart.setMarkerView(null);

        styleAxii(chart);
    }

    /**
     * Applies the smooth second-line style, then overrides its color with gray and dashes it with
     * 20 on and 10 off.
     */
    public static void styleDashedGrayLineDataSet(Context context, LineDataSet dataSet) {
        styleSecondLineDataSet(context, dataSet);
        dataSet.setColor(ContextCompat.getColor(context, R.color.quaternaryUtilityColor));
        dataSet.enableDashedLine(20f, 10f, 0f);
    }

    public static void styleDashedLineDataSet(Context context, LineDataSet dataSet) {
        styleSecondLineDataSet(context, dataSet);
        dataSet.enableDashedLine(20f, 10f, 0f);
    }

    /**
     * Starts from the straight-line style and adds a fill in the primary color under the line.
     */
    public static void styleFilledLineDataSet(Context context, LineDataSet dataSet) {
        styleLineDataSet(context, dataSet);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(ContextCompat.getColor(context, R.color.primaryColor));
    }

    public static void styleLineChart(LineChart chart) {
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.getLegend().setEnabled(false);
        // Uses the same touch setup as the combined chart: a drag moves the highlight, and zoom
        // stays off.
        chart.setHighlightEnabled(true);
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

    /**
     * Draws straight segments between points with no circles or value labels, in the primary
     * color.
     */
    public static void styleLineDataSet(Context context, LineDataSet dataSet) {
        dataSet.setLineWidth(3f);
        dataSet.setCircleSize(0f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCubic(false);
        dataSet.setColor(ContextCompat.getColor(context, R.color.primaryColor));
        dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.primaryUtilityColor));
    }

    public static void stylePieChart(Context context, PieChart chart) {
        // Slices show percentages of the total instead of raw values. The pie has no hole and is
        // fixed at angle 0 with rotation turned off.
        chart.setUsePercentValues(true);
        chart.setDescription("");
        chart.setNoDataTextDescription("");
        chart.setDrawHoleEnabled(false);
        chart.setDrawCenterText(false);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setMarkerView(null);
        chart.getLegend().setEnabled(false);
    }

    public static void stylePieData(Context context, PieData pieData) {
        // Value labels on the slices use size 11 text in the foreground color.
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(ContextCompat.getColor(context, R.color.foregroundColor));
    }

    public static void stylePieDataSet(Context context, PieDataSet dataSet) {
        addPieColors(context, dataSet);
        dataSet.setSliceSpace(0);
        // A highlighted slice is pushed outward by 5, and adjacent slices touch because slice
        // space is 0.
        dataSet.setSelectionShift(5);
    }

    public static void styleSecondLineDataSet(Context context, LineDataSet dataSet) {
        dataSet.setLineWidth(3f);
        dataSet.setCircleSize(0f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        // Draws smooth cubic curves at intensity 0.2, which is what sets the second-line style
        // apart from styleLineDataSet.
        dataSet.setDrawCubic(true);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setColor(ContextCompat.getColor(context, R.color.primaryColor));
        dataSet.setHighLightColor(ContextCompat.getColor(context, R.color.primaryUtilityColor));
    }
}
