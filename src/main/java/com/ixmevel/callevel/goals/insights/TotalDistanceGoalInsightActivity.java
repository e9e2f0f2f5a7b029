package com.ixmevel.callevel.goals.insights;

import android.os.Bundle;
import android.text.Html;
import android.util.Pair;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.eventbus.GoalInsightsInitEvent;
import com.ixmevel.callevel.goals.TotalDistanceGoal;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.util.RKChartStyles;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Total distance goal insight
 * Overrides BaseGoalInsightActivity to populated data 
 */
public class TotalDistanceGoalInsightActivity extends BaseGoalInsightActivity {

    private TotalDistanceGoal goal;
    private LineChart chart;

    private double distanceInMeters; // Goal distance
    private double currentProgressMeters; // Current distance progress
    private double projectedTotalDays; // Completion day
    private double currentMetersPerWeek; // Average progress over the week
    private Date projectedEndDate; // Completion day's date
    private int daysRemaining; // Days remaining to accomplish goal

    private List<Trip> trips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title unit follows the metric preference, matching the distance units used on the
        // axis.
        if(preferenceManager.getMetricUnits()) {
            graphTitle.setText(R.string.goal_title_total_distance_km);
        } else {
            graphTitle.setText(R.string.goal_title_total_distance_mi);
        }

        initData();
    }

    @Override
    public void initData() {
        goal = (TotalDistanceGoal) currentGoal;
        // Goal and progress distances are read on the calling thread, before the background work
        // starts, and are always kept in meters.
        distanceInMeters = goal.getDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS);
        currentProgressMeters = goal.getProgressDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS);

        // Trips, status and projections are filled in on a background IO thread. Nothing may read
        // them until GoalInsightsInitEvent is posted on the UI thread, which is what triggers
        // initFinished.
        AsyncUtils.runAsyncIo(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.openDatabase(TotalDistanceGoalInsightActivity.this);
                trips = databaseManager.getTripsAfterDateWithActivityType(goal.getStartDate(), goal.getActivityType());

                status = GoalManager.getTotalDistanceGoalStatus(goal);

                Pair<Double, Double> projectedProgress = GoalManager.projectCumulativeDistanceProgress(trips, goal.getStartDate(), distanceInMeters);
                projectedTotalDays = projectedProgress.first;
                currentMetersPerWeek = projectedProgress.second;
                // The projected day count is truncated to whole days, so 12.8 projected days puts
                // the end date 12 days after the start.
                projectedEndDate = DateTimeUtils.dayByAddingDays(goal.getStartDate(), (int) projectedTotalDays);


                if(goal.getTargetDate() != null) {
                    // Days from now until the target. With no target date this stays at its
                    // default of 0.
                    daysRemaining = DateTimeUtils.daysBetweenDates(new Date(), goal.getTargetDate());
                }

                // The event is posted from the UI thread so that initFinished can touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new GoalInsightsInitEvent());
                    }
                });
            }
        });
    }

    @Override
    protected void handlePopulatedGraphData(ChartData data) {
        // The y axis tops out at the goal distance in the user's unit, so the estimated line ends
        // at the top of the chart.
        chart.getAxisLeft().setAxisMaxValue((float) goal.getDistance().getDistanceMagnitude(preferenceManager.getDistanceUnits()));
        chart.getAxisLeft().setAxisMinValue(0);

        chart.setData((LineData) data);

        RKChartStyles.animateAreaChart(chart);
    }

    @Override
    protected LineChart getGraphObject() {
        // Created once and then reused, so the chart field refers to the same view that
        // addGraphObject styles.
        if(chart == null) {
            chart = new LineChart(this);
        }
        return chart;
    }

    /**
     * This method computes all of the necessary information for this goal.
     * @return observable emitting the populated line data
     */
    @Override
    protected Observable<LineData> getAndPopulateGraphData(){

        return Observable.create(new Observable.OnSubscribe<LineData>() {
            @Override
            public void call(Subscriber<? super LineData> subscriber) {

                if(!subscriber.isUnsubscribed()) {

                    Date startedDate = goal.getStartDate();
                    // The estimated line runs from the start to this date. The actual line always
                    // runs from the start to today, whatever this date is.
                    Date switchDate; // End date of the graph: the target date, or the projected end date if there is none

                    // Set our switch date
                    if(currentGoal.getTargetDate() != null){
                        switchDate = currentGoal.getTargetDate();
                    } else {
                        switchDate = projectedEndDate;
                    }

                    // Create our line data sets
                    LineDataSet estimatedValueslineData = loadEstimatedFinishGraphData(startedDate, switchDate);
                    LineDataSet actualTripLineData = loadActualTripDistanceGraphData(startedDate, switchDate);

                    LineData data = getLineData(startedDate, switchDate);

                    /*
                     * Add the line data to the graph data which will be called and displayed by handlePopulatedGraphData;
                     */
                    data.addDataSet(estimatedValueslineData);
                    data.addDataSet(actualTripLineData);

                    subscriber.onNext(data);
                }

                // Completion is signalled even when the subscriber has already unsubscribed and no
                // data was emitted.
                subscriber.onCompleted();
            }
        });

    }

    /**
     * Sort the trips list
     * @return sorted trip list
     */
    private List<Trip> sortTripsByDate() {
        // Create a new array
        List<Trip> sortedList = new ArrayList<>(trips);

        // Sort the trips by start date, oldest first
        Collections.sort(sortedList, new Comparator<Trip>() {
            @Override
            public int compare(Trip lhs, Trip rhs) {
                // The same trip compares as equal. Any other pair is ordered by start time, and a
                // later trip sorts after an earlier one.
                if (lhs.getUuid().equals(rhs.getUuid())) {
                    return 0;
                }

                Date lhsStartDate = new Date(lhs.getStartDate());
                Date rhsStartDate = new Date(rhs.getStartDate());

                if (lhsStartDate.before(rhsStartDate)) {
                    return -1;
                } else if (lhsStartDate.after(rhsStartDate)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return sortedList;
    }

    /**
     * Generates plot data from the trips start date
     * Data is in whatever the user selected
     * @param sortedTrips Trips from the goal start date. Make sure it's ordered to get the correct data!
     * @return cumulative distance entries, one per day
     */
    private List<Entry> generateCumulateTripDistanceEntries(List<Trip> sortedTrips) {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        // Trips are matched to a chart day by calendar date in the default time zone, ignoring the
        // time of day.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        Date startDate = goal.getStartDate();
        float cumulativeDistanceAtDay = 0.0f; // in the user's preferred units
        double totalDays = DateTimeUtils.calendarDaysBetweenDates(startDate, new Date());
        Distance.DistanceUnits distanceUnits = RKPreferenceManager.getInstance(this).getDistanceUnits();

        // Add plot points
        for (int i = 0; i <= totalDays; i++) {
            Date d = DateTimeUtils.dayByAddingDays(startDate, i);

            for (Trip t : sortedTrips) {
                Date tripStartDate = new Date(t.getStartDate());
                if(fmt.format(tripStartDate).equals(fmt.format(d))) {
                    Distance distance = new Distance(t.getDistance(), Distance.DistanceUnits.METERS);
                    // Trip distances are stored in meters and plotted in the user's unit, to match
                    // the y axis.
                    cumulativeDistanceAtDay += distance.getDistanceMagnitude(distanceUnits); // We need to grab the magnitude based on the user preference unit
                }
            }

            Entry entry = new Entry(cumulativeDistanceAtDay, i);
            entries.add(entry);
        }

        return entries;
    }

    private LineDataSet loadActualTripDistanceGraphData(Date startDate, Date endDate) {
        // Sort the trips by date
        List<Trip> sortedTrips = this.sortTripsByDate();

        // Generate the entries for the actual progress
        List<Entry> entries = this.generateCumulateTripDistanceEntries(sortedTrips);

        // Now we have the entries, so we can finally make out linedataset
        LineDataSet lineDataSet = new LineDataSet(entries, "Bar DataSet");

        // Style it and return
        RKChartStyles.styleFilledLineDataSet(this, lineDataSet);

        return lineDataSet;
    }

    private LineDataSet loadEstimatedFinishGraphData(Date startDate,  Date endDate) {
        // Get the total number of days and divide distance to get avg daily distance
        double targetDistance = goal.getDistance().getDistanceMagnitude(preferenceManager.getDistanceUnits());
        double totalDays = DateTimeUtils.calendarDaysBetweenDates(startDate, endDate);
        // The target is spread evenly over the days. For example, 100 km over 10 days gives 10 per
        // day, and the line goes 0, 10, ... 100 over 11 points.
        double distancePerDay = targetDistance / totalDays;

        ArrayList<Entry> entries = new ArrayList<Entry>();

        float cumulativeDistanceAtDay = 0.0f; // in the user's preferred units

        // Make plot data points by adding the avg daily distance
        for (int i = 0; i <= totalDays; i++) {
            // The entry is added before the increment, so day 0 starts at zero.
            entries.add(new Entry(cumulativeDistanceAtDay, i));
            cumulativeDistanceAtDay += distancePerDay;
        }

        LineDataSet set = new LineDataSet(entries, "Line DataSet");

        // Make a dashed line for the goal progress
        RKChartStyles.styleDashedLineDataSet(this, set);

        return set;
    }

    @Override
    public void addGraphObject() {
        super.addGraphObject();

        RKChartStyles.styleLineChart(chart);
        chart.setTouchEnabled(false);
    }

    @Override
    public void updateFirstLineText() {
        String distance = RKDisplayUtils.formatDistance(this, distanceInMeters, true,  true);
        String activity = goal.getActivityType().getUiString(this).toLowerCase();
        String firstLineString;

        // First sentence, goal setup
        if(goal.getTargetDate() != null) {
            String date = DateTimeUtils.formatDateLong(goal.getTargetDate(), this);
            firstLineString = getString(R.string.goal_total_distance_first_line_with_date, activity, getBold(distance), getBold(date));
        } else {
            firstLineString = getString(R.string.goal_total_distance_first_line, activity, getBold(distance));
        }

        // Second sentence, goal status
        if(!status.equals(GoalStatus.gsBlankSlate)) { // Don't make this sentence unless there's a status that can be computed
            firstLineString += " ";
            String completionPercent = String.format("%d%%", goal.getCompletionPercent());
            String curDist = RKDisplayUtils.formatDistance(this, currentProgressMeters, true,  true);
            String curDistPerWeek = RKDisplayUtils.formatDistance(this, currentMetersPerWeek, true,  true);
            String secondSentence = getString(R.string.goal_total_distance_second_line, getBold(completionPercent), getBold(curDist), getBold(curDistPerWeek));

            firstLineString += secondSentence;
        }

        // Third sentence, warning messages
        if(status.equals(GoalStatus.gsBehind) || status.equals(GoalStatus.gsBlankSlate)) {
            if (goal.getTargetDate() != null) {
                firstLineString += " ";
                String distanceString = RKDisplayUtils.formatDistance(this, metersPerWeekToHitGoal(), true,  true);
                firstLineString += getString(R.string.goal_total_distance_third_line_behind, activity, getBold(distanceString));
            }
        } else if(status.equals(GoalStatus.gsOnTrack) || status.equals(GoalStatus.gsAhead)) {
            firstLineString += " ";
            firstLineString += getString(R.string.goal_total_distance_third_line_ontime);
        } else if(status.equals(GoalStatus.gsNoDeadline)) {
            firstLineString += " ";
            String projectedString = DateTimeUtils.formatDateLong(projectedEndDate, this);
            firstLineString += getString(R.string.goal_total_distance_third_line_outoftime, getBold(projectedString));
        }

        // The assembled text is parsed as HTML so the markup in the formatted parts renders.
        firstLineText.setText(Html.fromHtml(firstLineString));
    }

    @Override
    public void updateSecondLineText() {
        // Left empty unless the goal is very behind, which clears any earlier text.
        String secondLineText = "";
        String activity = goal.getActivityType().getUiString(this).toLowerCase();

        if(status.equals(GoalStatus.gsVeryBehind)) {
            // First sentence, to catch up on goal
            String milesPerWeek = RKDisplayUtils.formatDistance(this, metersPerWeekToHitGoal(), true,  true);
            // daysRemaining is used both to pick the plural form and as the first format argument.
            secondLineText = getResources().getQuantityString(R.plurals.goal_total_distance_vbehind_first_line, daysRemaining, daysRemaining, activity, getBold(milesPerWeek));

            // Second sentence, current distance per week
            secondLineText += " ";
            String currentMilesPerWeek = RKDisplayUtils.formatDistance(this, currentMetersPerWeek, true,  true);

            secondLineText += getString(R.string.goal_total_distance_vbehind_second_line, getBold(currentMilesPerWeek));
        }
        this.secondLineText.setText(Html.fromHtml(secondLineText));
    }

    /**
     * Compute the meters per week needed to hit the distance goal within the target date.
     */
    private double metersPerWeekToHitGoal() {
        // If remaining time is less than a week, return remaining distance to goal
        // Otherwise, in order to compute the goal meters accomplished per week, do: (Distance to goal) / (weeks until deadline)
        return (daysRemaining < 7) ? (distanceInMeters - currentProgressMeters) : ((distanceInMeters - currentProgressMeters) / (daysRemaining / 7.0));
    }

    @Subscribe
    @Override
    public void initFinished(GoalInsightsInitEvent event) {
        // Graph and text are built only here, after the background fields have been set.
        loadGraphWithData();
        updateFirstLineText();
        updateSecondLineText();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable("Total Distance Goal Insights");
    }
}
