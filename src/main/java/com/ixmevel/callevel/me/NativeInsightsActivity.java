/*
 * Shows insights for the user's trips in three charts: a pie chart of trip counts per distance
 * bucket, a line chart of average speed or pace per trip, and a bar chart of distance per calendar
 * month. onCreate reads the activity-type and time-frame filters from preferences, styles the
 * charts and calls loadTripData. loadTripData fetches all trips off the main thread, keeps those
 * that match the filters, and passes them to generateChartData on the main thread.
 * generateChartData fills the pie fields and tripBucket, then calls filterTrips to fill the pace
 * and mileage fields that the update methods turn into chart data. Tapping a pie slice rebuilds
 * the pace and mileage charts from that bucket's trips, and clearing the selection rebuilds them
 * from every bucketed trip. The filter menu opens InsightsFilterActivity with request code 111,
 * and its result saves the new filters and reloads the data.
 */
package com.ixmevel.callevel.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.util.Pair;

import com.facebook.R;
import com.ixmevel.callevel.core.animation.RKAnimUtils;
import com.ixmevel.callevel.core.type.TimeFrameFilterEnum;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.databinding.ActivityNativeInsightsBinding;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.util.RKChartStyles;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.common.base.Optional;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is itself the pie chart's selection listener (see initializeCharts), so
 * onValueSelected and onNothingSelected below react only to pie slices. The pace and mileage
 * charts have their own anonymous listeners.
 */
public class NativeInsightsActivity extends BaseActivity implements OnChartValueSelectedListener {
    private ActivityNativeInsightsBinding binding;

    /**
     * Tracked, distance-based activity types, filled once from an asynchronous query in onCreate.
     * It is read only when the filter menu builds its option list, so it may still be empty if the
     * menu is opened early.
     */
    private final ArrayList<ActivityType> activityTypeValues = new ArrayList<>();

    /**
     * Bucket labels, in the same order as the pie entries that generateChartData keeps.
     */
    private ArrayList<String> pieXValues = new ArrayList<>();
    private ArrayList<PieEntry> pieEntries = new ArrayList<>();

    /**
     * Parallel lists: the entry at index i has x equal to i, and xPaceVals.get(i) is that trip's
     * short start date used as the x-axis label.
     */
    private ArrayList<String> xPaceVals = new ArrayList<>();
    private ArrayList<Entry> yPaceVals = new ArrayList<>();

    /**
     * Parallel month labels and monthly distance bars, replaced on every filterTrips call.
     */
    private ArrayList<String> xMileageVals;
    private ArrayList<BarEntry> mileageBarEntries;

    /**
     * Trips grouped by the distance bucket they fell into. The pie entries carry the same enum as
     * data, which lets a selected slice look up its trips here.
     */
    private Map<NativeInsightsBucketEnum, ArrayList<HistoricalTrip>> tripBucket;

    /**
     * Drives the query start date and the date text. It is read from preferences and replaced by
     * the filter screen's result.
     */
    InsightsTimeFrameFilterEnum timeFrameFilter;
    /**
     * Activity type value to keep, where -1 means all types.
     */
    private int currentActivityTypeFilterValue;
    private boolean useMetric;

    /**
     * Start times of the first and last trips in the list returned by the current load. They pin
     * the mileage chart's month range, so a bucket selected later still shows the same months.
     */
    private Date minTripStartDate;
    private Date maxTripStartDate;

    /**
     * Holds the trip-load subscription so that onDestroy can dispose of it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.profile.insights");
    }

    /**
     * Rebuilds the pace series and the monthly mileage series from the given trips. The list must
     * not be empty, because generateDistanceEntriesForTripByDate reads its first and last
     * elements.
     */
    private void filterTrips(List<HistoricalTrip> allTrips) {
        // Sorts the caller's list in place, so line-chart points and bar months run in time order,
        // and the first and last trips are the range ends used below.
        Collections.sort(allTrips, Comparator.comparing(HistoricalTrip::getStartTime));

        yPaceVals.clear();
        xPaceVals.clear();

        int i = 0;
        for(Trip trip : allTrips) {
            // An activity type that is not OTHER and displays speed plots average speed as is.
            // Every other type plots the pace string from RKDisplayUtils.formatPace parsed back
            // into a number, using the stored metric preference.
            ActivityType activityTypeFilter = ActivityType.activityTypeFromValue(currentActivityTypeFilterValue);
            float speedOrPace = activityTypeFilter != ActivityType.OTHER && activityTypeFilter.getDisplaySpeed()
                    ? Double.valueOf(trip.getAverageSpeed()).floatValue()
                    : Double.valueOf(RKDisplayUtils.formatPace(RKPreferenceManager.getInstance(this).getMetricUnits(), trip.getAveragePace())).floatValue();

            // The point's x is the trip's position after sorting, not a time value, so points are
            // evenly spaced whatever the gaps between trips.
            yPaceVals.add(new Entry(i, speedOrPace));
            xPaceVals.add(DateTimeUtils.formatDateShort(trip.getStartTime(), LocaleFactory.provider(this).getAppLocale()));
            i++;
        }

        // Passes the range of the full load, not of this list. After a pie selection, the bar
        // chart therefore keeps the same months and shows zero for months with no trip in the
        // bucket.
        final Pair<ArrayList<String>, ArrayList<BarEntry>> result = generateDistanceEntriesForTripByDate(allTrips, Optional.of(minTripStartDate), Optional.of(maxTripStartDate), LocaleFactory.provider(this).getAppLocale());
        xMileageVals = result.first;
        mileageBarEntries = result.second;
    }

    /**
     * Sums trip distance per calendar month into bar entries (x: the month's position, y: its
     * total) with matching month labels. trips must be non-empty and sorted by start time: the
     * months run from the earlier of start and the first trip to the later of endDate and the last
     * trip, plus one more month.
     */
    private static Pair<ArrayList<String>, ArrayList<BarEntry>> generateDistanceEntriesForTripByDate(List<HistoricalTrip> trips, Optional<Date> start, Optional<Date> endDate, Locale locale) {
        // Index 0 and the last index assume the list is non-empty and sorted by start time, which
        // filterTrips ensures.
        Date firstTrip = trips.get(0).getStartTime();
        Date lastTrip = trips.get(trips.size() - 1).getStartTime();
        // Uses start only when the first trip is on or after it, so the range begins at whichever
        // of the two is earlier. For example, if start is the 10th and the first trip is the 5th,
        // the range begins on the 5th.
        Date startDate = start.isPresent() && firstTrip.compareTo(start.get()) >= 0 ? start.get() : firstTrip;
        // Mirrors the start rule: endDate is used only when the last trip is on or before it, so
        // the range ends at the later of the two.
        Date endDateToUse = endDate.isPresent() && lastTrip.compareTo(endDate.get()) <= 0 ? endDate.get() : lastTrip;

        ArrayList<String> xValues = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // Day 1, so that adding a month never clamps the day (the 31st plus a month).
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The loop makes months + 2 entries. If monthsBetweenDates returns 2 for a range covering
        // three calendar months, the bars get indices 0 to 3: the three months plus the one after.
        int months = DateTimeUtils.monthsBetweenDates(startDate, endDateToUse);
        Map<String, BarEntry> monthsMap = new HashMap<>();
        for (int index = 0; index < months + 2; index++) {
            // Keys combine Calendar's zero-based month and the year, so the same month in
            // different years stays separate. The x index of each bar equals its position in
            // xValues.
            monthsMap.put(monthYear(calendar), new BarEntry(index, 0));
            xValues.add(DateTimeUtils.formatDateShort(calendar.getTime(), locale));
            calendar.add(Calendar.MONTH, 1);
        }
        for (HistoricalTrip trip : trips) {
            calendar.setTime(trip.getStartTime());
            // Looks up the trip's month bucket by the same month/year key used when the range was
            // built.
            BarEntry month = monthsMap.get(monthYear(calendar));
            // Adds raw trip distance to the month total. Conversion to kilometres or miles happens
            // later, in the axis formatter and the selection text.
            month.setY(month.getY() + (float) trip.getDistance());
        }
        // HashMap values come back in no set order, so sorting by x puts the bars back in month
        // order, matching xValues.
        ArrayList<BarEntry> yValues = new ArrayList<>(monthsMap.values());
        yValues.sort(Comparator.comparingDouble(BarEntry::getX));
        return new Pair<>(xValues, yValues);
    }

    private static String monthYear(Calendar calendar) {
        return calendar.get(Calendar.MONTH) + "/" + calendar.get(Calendar.YEAR);
    }

    /**
     * Counts trips per distance bucket for the pie chart, records each bucket's trips in
     * tripBucket, and then builds the pace and mileage series from all the given trips.
     */
    private void generateChartData(List<HistoricalTrip> allTrips) {
        Map<NativeInsightsBucketEnum, PieEntry> tempPieEntries = new HashMap<>();
        tripBucket = new HashMap<>();

        for(HistoricalTrip trip : allTrips) {
            // 1609.344 is the number of metres in a mile, so getDistance is treated as metres.
            double miles = trip.getDistance() / 1609.344;

            // Buckets are tried in enum declaration order, and the first one whose maximum is
            // above the distance wins because of the break. A trip at or above every maximum joins
            // no bucket and is left out of tripBucket and the pie, though it still counts in the
            // pace and mileage charts.
            for(NativeInsightsBucketEnum value : NativeInsightsBucketEnum.values()) {
                if ((useMetric && trip.getDistance() < value.getMetricMax()) || (!useMetric && miles < value.getEmperialMax())) {

                    // The first trip in a bucket creates an entry with value 0, and later trips
                    // copy the previous count into a new entry. The label set here is replaced by
                    // the unit-specific label further down.
                    PieEntry insightsBucket = tempPieEntries.containsKey(value) ?
                            new PieEntry(tempPieEntries.get(value).getValue(),
                                    (getResources().getString(value.getEmperialString()))) : new PieEntry(0, 0);
                    // The slice value is a trip count, not a distance. For example, three short
                    // trips give that bucket a y of 3.
                    insightsBucket.setY(insightsBucket.getY() + 1);
                    // Stores the bucket enum so that the sort below and onValueSelected can
                    // recover which bucket a slice stands for.
                    insightsBucket.setData(value);

                    tempPieEntries.put(value, insightsBucket);

                    ArrayList<HistoricalTrip> bucket = tripBucket.containsKey(value) ? tripBucket.get(value) : new ArrayList<>();
                    bucket.add(trip);
                    tripBucket.put(value, bucket);
                    break;
                }
            }
        }

        pieEntries = new ArrayList<>();
        pieXValues.clear();

        // A local list shadows the field of the same name. Entries are sorted here and then copied
        // into this.pieEntries, which was reset above.
        List<PieEntry> pieEntries = new ArrayList<>(tempPieEntries.values());

        // Orders slices by each bucket's getVal, so the pie shows buckets in that fixed order
        // whatever order the HashMap returns them in.
        pieEntries.sort((o1, o2) -> {

            NativeInsightsBucketEnum data1 = (NativeInsightsBucketEnum) o1.getData();
            NativeInsightsBucketEnum data2 = (NativeInsightsBucketEnum) o2.getData();

            return Integer.compare(data1.getVal(), data2.getVal());
        });

        for (PieEntry entry : pieEntries) {
            // Only entries with a count above zero are kept. Each entry was created by at least
            // one trip, so each one has a count of at least 1.
            if (entry.getY() > 0) {
                NativeInsightsBucketEnum value = (NativeInsightsBucketEnum) entry.getData();

                // The label follows the unit preference, metric or imperial string.
                String bucketLabel = getResources().getString(useMetric ? value.getMetricString() : value.getEmperialString());
                pieXValues.add(bucketLabel);

                entry.setLabel(bucketLabel);
                this.pieEntries.add(entry);
            }
        }

        // Passes every trip, including those outside all buckets, to the pace and mileage series.
        filterTrips(allTrips);
    }

    /**
     * Maps an axis x value to a bar's month label. It finds the first bar whose x equals the value
     * and returns the label at that index. For example, 2.0 returns xVals.get(2). A value that
     * matches no bar, such as 1.5, or an index past the label list falls back to the last label.
     */
    private String getBarEntryFormattedValue(float value, List<BarEntry> yVals, List<String> xVals) {
        int idx = -1;
        for (int i = 0; i < yVals.size() && idx == -1; i++) {
            if (yVals.get(i).getX() == value) {
                idx = i;
            }
        }

        return idx != -1 && idx < xVals.size() ? xVals.get(idx) : xVals.get(xVals.size() - 1);
    }

    /**
     * Returns the start of the current time frame relative to now, passed through
     * DateTimeUtils.getLocalDateAtMidnight. For example, LAST_3_MONTHS moves today back three
     * calendar months.
     */
    private Date getDateRangeStartDate() {
        Calendar calendar = Calendar.getInstance();

        switch (timeFrameFilter) {
            case LAST_30_DAYS:
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                break;
            case LAST_3_MONTHS:
                calendar.add(Calendar.MONTH, -3);
                break;
            case LAST_6_MONTHS:
                calendar.add(Calendar.MONTH, -6);
                break;
            // CURRENT_YEAR returns January 1 of this year. The return statements inside the switch
            // skip the shared return at the end.
            case CURRENT_YEAR:
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                return DateTimeUtils.getLocalDateAtMidnight(calendar.getTime());
            // Any other frame, LIFETIME included, starts at the Unix epoch, so no trip start date
            // is excluded by the date test.
            default:
                calendar.setTime(new Date(0));
                return DateTimeUtils.getLocalDateAtMidnight(calendar.getTime());
        }

        return DateTimeUtils.getLocalDateAtMidnight(calendar.getTime());
    }

    /**
     * Same lookup as getBarEntryFormattedValue, for the pace line: the first point whose x equals
     * the axis value gives the index of its date label, and otherwise the last label is returned.
     */
    private String getEntryFormattedValue(float value, List<Entry> yVals, List<String> xVals) {
        int idx = -1;
        for (int i = 0; i < yVals.size() && idx == -1; i++) {
            if (yVals.get(i).getX() == value) {
                idx = i;
            }
        }

        return idx != -1 && idx < xVals.size() ? xVals.get(idx) : xVals.get(xVals.size() - 1);
    }

    /**
     * Styles the three charts and sets their listeners and y-axis formatters once. onCreate calls
     * it before loadTripData, so these are in place before any data arrives.
     */
    private void initializeCharts() {
        RKChartStyles.stylePieChart(this, binding.pieChart);
        RKChartStyles.styleLineChart(this, binding.paceChart);
        RKChartStyles.styleBarChart(this, binding.mileageChart);

        binding.paceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String value;
                // The activity type filter is read again on each selection, so a changed filter
                // affects the text without setting the listener again.
                ActivityType activityTypeFilter = ActivityType.activityTypeFromValue(currentActivityTypeFilterValue);

                // Speed types format the y value as a speed in the current units. Other types
                // treat the y value as minutes and format it as elapsed time.
                if(activityTypeFilter.getDisplaySpeed()) {
                    value = RKDisplayUtils.formatRawAvgTripSpeed(e.getY(), useMetric);
                } else {
                    value = RKDisplayUtils.formatElapsedTimeInMinutes(e.getY());
                }

                RKAnimUtils.fadeTextViewTextChange(binding.paceChartValue, value);
            }

            @Override
            public void onNothingSelected() {
                Animation hideAnimation = AnimationUtils.loadAnimation(NativeInsightsActivity.this, R.anim.abc_fade_out);
                // setFillAfter keeps the faded-out state after the animation ends, so the value
                // stays hidden until it is shown again.
                hideAnimation.setFillAfter(true);
                binding.paceChartValue.startAnimation(hideAnimation);
            }
        });

        // The y-axis labels follow the same speed-or-pace rule as the selection text, so the axis
        // and the shown value use the same units.
        binding.paceChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                ActivityType activityTypeFilter = ActivityType.activityTypeFromValue(currentActivityTypeFilterValue);
                return activityTypeFilter.getDisplaySpeed() ? RKDisplayUtils.formatRawAvgTripSpeed(value, useMetric) : RKDisplayUtils.formatElapsedTimeInMinutes(value);
            }
        });

        binding.mileageChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Whole-unit distance labels for the axis. The other three flag arguments are
                // passed as given to RKDisplayUtils.formatDistance.
                return " " + RKDisplayUtils.formatDistance(NativeInsightsActivity.this, useMetric, value, 0, false, false);
            }
        });

        binding.mileageChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The selected month's total is shown with two decimal places in the current
                // units.
                binding.mileageChartValue.setText(RKDisplayUtils.formatDistance(NativeInsightsActivity.this, useMetric, e.getY(), 2, true, false));

                // onCreate starts the value at alpha 0, so the first selection sets it visible and
                // fades it in. Later selections only change the text.
                if(binding.mileageChartValue.getAlpha() < 1f) {
                    binding.mileageChartValue.setAlpha(1f);
                    Animation showAnimation = AnimationUtils.loadAnimation(NativeInsightsActivity.this, R.anim.abc_fade_in);
                    showAnimation.setFillAfter(true);
                    binding.mileageChartValue.startAnimation(showAnimation);
                }
            }

            @Override
            public void onNothingSelected() {
                Animation hideAnimation = AnimationUtils.loadAnimation(NativeInsightsActivity.this, R.anim.abc_fade_out);
                hideAnimation.setFillAfter(true);
                binding.mileageChartValue.startAnimation(hideAnimation);
            }
        });

        // Pie selections go to this activity's onValueSelected and onNothingSelected, which filter
        // the other two charts.
        binding.pieChart.setOnChartValueSelectedListener(this);
    }

    /**
     * Loads trips from the current time frame's start onward and applies the activity type filter.
     * The filtering runs on the io scheduler and the result is delivered on the main thread.
     */
    private void loadTripData() {
        Date startDate = getDateRangeStartDate();

        disposables.add(TripManager.getInstance(this)
                .getAllTrips()
                .subscribeOn(Schedulers.io())
                .flatMapObservable(Observable::fromIterable)
                .filter(trip -> trip.getStartTime() != null && trip.getStartTime().after(startDate) &&
                        (currentActivityTypeFilterValue == -1 || trip.getActivityType().getValue() == currentActivityTypeFilterValue))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(historicalTrips -> {
                    // Chart building needs at least one trip, because of the first and last reads
                    // in generateDistanceEntriesForTripByDate. An empty result therefore shows
                    // no-data text on all three charts instead.
                    if (!historicalTrips.isEmpty()) {
                        // Set before generateChartData sorts the list, so these are the first and
                        // last elements in the order the query returned them.
                        minTripStartDate = historicalTrips.get(0).getStartTime();
                        maxTripStartDate = historicalTrips.get(historicalTrips.size() - 1).getStartTime();

                        generateChartData(historicalTrips);

                        updatePieChart();
                        updatePaceChart();
                        updateMileageChart();

                        // Refreshes the header after the load, because the date text can depend on
                        // the loaded trip dates.
                        setFilterText();
                    } else {
                        binding.pieChart.setVisibility(View.VISIBLE);
                        binding.pieChart.clear();
                        binding.pieChart.setNoDataText(getString(com.ixmevel.callevel.pro.R.string.insights_noActivities));
                        RKChartStyles.setNoDataTextColor(this, binding.pieChart, com.ixmevel.callevel.pro.R.color.asicsBrandColor);

                        binding.paceChart.setVisibility(View.VISIBLE);
                        // Hides any pace value that was on screen from an earlier load.
                        binding.paceChartValue.setAlpha(0f);
                        binding.paceChart.clear();
                        binding.paceChart.setNoDataText(getString(com.ixmevel.callevel.pro.R.string.insights_noActivities));
                        RKChartStyles.setNoDataTextColor(this, binding.paceChart, com.ixmevel.callevel.pro.R.color.asicsBrandColor);

                        binding.mileageChart.setVisibility(View.VISIBLE);
                        binding.mileageChart.clear();
                        binding.mileageChart.setNoDataText(getString(com.ixmevel.callevel.pro.R.string.insights_noActivities));
                        RKChartStyles.setNoDataTextColor(this, binding.mileageChart, com.ixmevel.callevel.pro.R.color.asicsBrandColor);
                    }
                }, throwable -> LogUtil.e("NativeInsightsActivity", "loadTripData", throwable)));
    }

    /**
     * Reads units and both filters from preferences. It must run before setFilterText and
     * loadTripData, which use these fields.
     */
    private void pullInitialFilters() {
        useMetric = RKPreferenceManager.getInstance(this).getMetricUnits();
        currentActivityTypeFilterValue = RKPreferenceManager.getInstance(this).getInsightsActivityTypeFilter();

        int timeFrameFilterValue = RKPreferenceManager.getInstance(this).getInsightsTimeFrameFilter();
        timeFrameFilter = InsightsTimeFrameFilterEnum.fromValue(timeFrameFilterValue);

        // A stored -2 is read as -1, meaning all activity types.
        if(currentActivityTypeFilterValue == -2) {
            currentActivityTypeFilterValue = -1;
        }
    }

    private void setDistanceChartText() {
        if(useMetric) {
            binding.mileageChartTitle.setText(com.ixmevel.callevel.pro.R.string.insights_kilometersPerMonth);
        } else {
            binding.mileageChartTitle.setText(com.ixmevel.callevel.pro.R.string.insights_mileagePerMonth);
        }
    }

    /**
     * -1 shows the "all activity types" label, and any other value shows that activity type's UI
     * string.
     */
    private void setFilterActivityTypeText() {
        if(currentActivityTypeFilterValue == -1) {
            binding.activityTypeFilterText.setTitleStart(getString(com.ixmevel.callevel.pro.R.string.insights_allActivityTypes));
        } else {
            ActivityType activityType = ActivityType.activityTypeFromValue(currentActivityTypeFilterValue);
            binding.activityTypeFilterText.setTitleStart(activityType.getActivityUiString(this));
        }
    }

    /**
     * Sets the date-range text on the end of the filter header, from the start date chosen below
     * to the current date.
     */
    private void setFilterDateText() {
        // For LIFETIME the range shown starts at the earliest trip start date, or today when no trip
        // is loaded. Other frames start at the computed start date. The range always ends today.
        Date displayStartDate = this.timeFrameFilter == InsightsTimeFrameFilterEnum.LIFETIME
                ? this.maxTripStartDate != null ? this.maxTripStartDate : new Date()
                : getDateRangeStartDate();

        // The medium date format follows the device's locale and settings, and both ends of the
        // range use it.
        java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(this);
        String dateText = getString(com.ixmevel.callevel.pro.R.string.insights_filterDateRange, dateFormat.format(displayStartDate), dateFormat.format(Calendar.getInstance().getTime()));

        binding.activityTypeFilterText.setTitleEnd(dateText);
    }

    /**
     * Refreshes every text that depends on the filters. It runs at creation, after each non-empty
     * load, and after the filter screen returns.
     */
    private void setFilterText() {
        setFilterActivityTypeText();
        setFilterDateText();
        setPaceChartText();
        setDistanceChartText();
    }

    /**
     * The chart title switches between speed and pace by the same getDisplaySpeed test that the
     * axis formatter uses.
     */
    private void setPaceChartText() {
        ActivityType activityTypeFilter = ActivityType.activityTypeFromValue(currentActivityTypeFilterValue);
        if (activityTypeFilter.getDisplaySpeed()) {
            binding.paceChartTitle.setText(com.ixmevel.callevel.pro.R.string.win_long_race_speedTitle);
        } else {
            binding.paceChartTitle.setText(com.ixmevel.callevel.pro.R.string.runrank_pace);
        }
    }

    /**
     * Sorts the pie entries ascending by their x value truncated to int, before updatePieChart
     * builds the data set from them.
     */
    private void sortPieYValues() {
        pieEntries.sort((Comparator<Entry>) (o1, o2) -> {
            int x1 = (int) o1.getX();
            int x2 = (int) o2.getX();

            if (x1 < x2) {
                return -1;
            }

            return x1 == x2 ? 0 : 1;
        });
    }

    /**
     * Rebuilds the bar chart from mileageBarEntries and xMileageVals, which must both come from
     * the same filterTrips call so that bar indices line up with the labels.
     */
    private void updateMileageChart() {
        BarDataSet set = new BarDataSet(mileageBarEntries, "Mileage");

        RKChartStyles.styleBarDataSet(this, set);

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        binding.mileageChart.setVisibility(View.VISIBLE);

        YAxis yAxis = binding.mileageChart.getAxisLeft();

        // The y-axis starts at the smallest monthly total rather than a fixed 0. Months with no
        // trips have a total of 0, so the minimum is often 0.
        yAxis.setAxisMinimum(set.getYMin());
        binding.mileageChart.getDescription().setEnabled(false);

        // The x axis shows month labels instead of bar indices. The formatter reads the fields
        // each time it runs, so it always reflects the latest series.
        ValueFormatter idFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return getBarEntryFormattedValue(value, mileageBarEntries, xMileageVals);
            }
        };
        binding.mileageChart.getXAxis().setValueFormatter(idFormatter);

        BarData data = new BarData(dataSets);
        binding.mileageChart.setData(data);
        RKChartStyles.animateBarChart(binding.mileageChart);
    }

    /**
     * Builds the pie chart from this.pieEntries after sorting them, with labels and values drawn
     * outside the slices.
     */
    private void updatePieChart() {
        sortPieYValues();

        PieDataSet dataSet = new PieDataSet(pieEntries, "Distance Buckets");

        dataSet.setValueTextSize(12f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1Length(1f);
        dataSet.setValueLinePart2Length(.2f);

        // The extra left and right offsets leave room for the labels drawn outside the slices.
        binding.pieChart.setExtraOffsets(45f, 10.f, 50.f, 5.f);

        RKChartStyles.stylePieDataSet(this, dataSet);

        PieData data = new PieData(dataSet);
        RKChartStyles.stylePieData(this, data);
        // Slice values are formatted by a PercentFormatter tied to this chart.
        data.setValueFormatter(new PercentFormatter(binding.pieChart));

        binding.pieChart.setData(data);
        binding.pieChart.invalidate();
        binding.pieChart.setDrawEntryLabels(true);
        binding.pieChart.setEntryLabelColor(getResources().getColor(com.ixmevel.callevel.pro.R.color.primaryUtilityColor, getTheme()));
        binding.pieChart.setVisibility(View.VISIBLE);

        // Passing null clears any slice left highlighted from an earlier selection when new data
        // is set.
        binding.pieChart.highlightValues(null);
        binding.pieChart.getDescription().setEnabled(false);

        RKChartStyles.animatePieChart(binding.pieChart);
    }

    /**
     * Runs when a pie slice is deselected. It rebuilds the pace and mileage charts from the trips
     * in every bucket, which leaves out any trip that fell outside all buckets.
     */
    @Override
    public void onNothingSelected() {
        // HashMap value order is arbitrary, but filterTrips sorts the combined list by start time,
        // so the order does not matter here.
        List<HistoricalTrip> historicalTrips = new ArrayList<>();

        for (ArrayList<HistoricalTrip> trips : tripBucket.values()) {
            historicalTrips.addAll(trips);
        }

        filterTrips(historicalTrips);

        updatePaceChart();
        updateMileageChart();
    }

    /**
     * Handles the result of the filter screen started with request code 111.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            // A missing extra falls back to all types (-1) and to LIFETIME.
            int activityTypeValue = data.getIntExtra("activityTypeFilter", -1);
            int timeFrameValue = data.getIntExtra("timeFrameFilter",
                    InsightsTimeFrameFilterEnum.LIFETIME.getValue());

            // The activity type preference is written only when it changed. The time frame is
            // always written.
            if (activityTypeValue != currentActivityTypeFilterValue) {
                RKPreferenceManager.getInstance(getApplicationContext()).setInsightsActivityTypeFilter(activityTypeValue);
                currentActivityTypeFilterValue = activityTypeValue;
            }

            RKPreferenceManager.getInstance(getApplicationContext()).setInsightsTimeFrameFilter(timeFrameValue);
            timeFrameFilter = InsightsTimeFrameFilterEnum.fromValue(timeFrameValue);

            // The header text is updated at once, before loadTripData finishes, so it shows the
            // new filters while the data reloads.
            setFilterText();
            loadTripData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityNativeInsightsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        pullInitialFilters();
        setFilterText();

        // load up activity filter options
        TripManager.getInstance(this).getTrackedActivityTypes()
                .flatMapObservable(Observable::fromIterable)
                .filter(ActivityType::getIsDistanceBased)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((activityTypeList) -> activityTypeValues.addAll(activityTypeList),
                        throwable -> LogUtil.e("NativeInsightsActivity", "Error getting tracked activity types", throwable));

        initializeCharts();

        loadTripData();

        // start with the additional chart info displays hidden
        binding.mileageChartValue.setAlpha(0f);
        binding.paceChartValue.setAlpha(0f);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending trip load from delivering results to views after the activity
        // is destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(com.ixmevel.callevel.pro.R.menu.insights_menu, menu);
        return true;
    }

    /**
     * Opens the filter screen with the current selections. Other menu items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == com.ixmevel.callevel.pro.R.id.insightsFilterMenuItem) {
            ArrayList<Integer> activityTypeValues = new ArrayList<>();
            // -1 goes first as the "all types" option, followed by each tracked distance-based
            // type value. If the type list has not loaded yet, only -1 is sent.
            activityTypeValues.add(-1);
            for(ActivityType activityType : this.activityTypeValues) {
                activityTypeValues.add(activityType.getValue());
            }

            Intent intent = new Intent(this, InsightsFilterActivity.class);
            intent.putIntegerArrayListExtra("activityTypesList", activityTypeValues);
            intent.putExtra("selectedActivityType", currentActivityTypeFilterValue);
            intent.putExtra("selectedTimeFrame", timeFrameFilter.getValue());

            // 111 is the request code that onActivityResult matches.
            startActivityForResult(intent, 111);

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs a filtered-insights view event with the current time frame's backend value each
        // time the activity resumes.
        final EventNameAndProperties filteredViewEventLegacy = new ViewEventNameAndProperties.FilteredInsightsViewed(timeFrameFilter.backendValue());

        EventLoggerFactory.INSTANCE.getEventLogger().logEventExternal(filteredViewEventLegacy.getName(), filteredViewEventLegacy.getProperties());
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        List<HistoricalTrip> historicalTrips = tripBucket.get(e.getData());

        // Recomputes the pace and mileage series from the bucket's trips only. The mileage month
        // range stays the same because filterTrips uses the load-wide start and end dates.
        filterTrips(historicalTrips);

        hideNonRelevantDataPoints(h);

        updatePaceChart();
        updateMileageChart();
    }

    public void hideNonRelevantDataPoints(Highlight h) {
        PieData data = binding.pieChart.getData();
        data.getDataSetByIndex(h.getDataSetIndex());
    }

    /**
     * Rebuilds the line chart from yPaceVals and xPaceVals. Its y-axis starts at the smallest
     * plotted value, and its x-axis labels are trip dates looked up by point index.
     */
    public void updatePaceChart() {
        LineDataSet set = new LineDataSet(yPaceVals, "Pace");

        RKChartStyles.styleLineDataSet(this, set);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        binding.paceChart.setVisibility(View.VISIBLE);

        YAxis yAxis = binding.paceChart.getAxisLeft();

        // Starting the axis at the data's minimum keeps small differences in pace or speed visible
        // instead of squeezing the line near the top.
        yAxis.setAxisMinimum(set.getYMin());
        binding.paceChart.getDescription().setEnabled(false);

        ValueFormatter idFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return getEntryFormattedValue(value, yPaceVals, xPaceVals);
            }
        };
        // Each point's x is its index, so the formatter maps axis positions to the matching trip
        // start date.
        binding.paceChart.getXAxis().setValueFormatter(idFormatter);

        LineData lineData = new LineData(dataSets);
        binding.paceChart.setData(lineData);
        RKChartStyles.animateLineChart(binding.paceChart);
    }
}
