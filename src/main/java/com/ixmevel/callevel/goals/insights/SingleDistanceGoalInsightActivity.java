/*
 * Shows insights for a goal to beat a single-trip distance. initData reads trips from the database
 * on a background IO thread. It keeps only the longest trip of each local day since the goal start
 * and also fetches lifetime trips of the same activity type. It then posts a GoalInsightsInitEvent
 * on the UI thread. initFinished receives that event, writes the header text, builds the ranked
 * comparison list and starts the chart load. The chart overlays one bar per kept day with a flat
 * dashed line at the goal distance. Both trip lists are written on the background thread and read
 * only after the event, so every reader depends on initData having finished first.
 */
package com.ixmevel.callevel.goals.insights;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.TripComparisonCell;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.eventbus.GoalInsightsInitEvent;
import com.ixmevel.callevel.goals.LongestDistanceGoal;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.util.RKChartStyles;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class SingleDistanceGoalInsightActivity extends BaseGoalInsightActivity {
    /**
     * Set from currentGoal in initData; the text, chart and target-line code all read it
     * afterwards.
     */
    private LongestDistanceGoal goal;
    /**
     * One trip per local day, in ascending start-time order; a trip's position here is its bar's x
     * index and its label's index.
     */
    private List<Trip> trips;
    /**
     * Shown in list order in initFinished; the first entry gets the icon and later ones get "#2",
     * "#3" and so on.
     */
    private List<Trip> lifetimeTrips;
    private TextView rankLabel;
    private TextView distanceLabel;
    private View headerDivider2;
    private LinearLayout compareTripListContainer;
    /**
     * Created on first request and reused, so styling, touch settings and data all go to the same
     * instance.
     */
    private CombinedChart chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one header line is used; updateSecondLineText leaves the second line empty.
        secondLineText.setVisibility(View.GONE);
        rankLabel = (TextView) findViewById(R.id.rank_view);
        distanceLabel = (TextView) findViewById(R.id.distance_view);
        headerDivider2 = findViewById(R.id.header_divider_two);
        compareTripListContainer = (LinearLayout) findViewById(R.id.compare_trip_list_container);

        // The title follows the metric setting, while bar and line values use getDistanceUnits(),
        // so the two settings must agree for the axis to match its title.
        if(preferenceManager.getMetricUnits()){
            graphTitle.setText(R.string.kilometers);

        }else{
            graphTitle.setText(R.string.miles);
        }
        // Runs last because the completion handler touches the views found above.
        initData();
    }

    @Override
    protected CombinedChart getGraphObject(){
        if(chart == null){
            chart = new CombinedChart(this);
        }
        return chart;
    }

    @Override
    public void addGraphObject(){
        super.addGraphObject();
        // Uses the chart field directly, so getGraphObject must already have created it.
        RKChartStyles.styleCombinedChart(chart);
        chart.setTouchEnabled(false);
    }

    @Override
    public void initData() {
        // Throws ClassCastException if the current goal is any other goal type.
        goal = (LongestDistanceGoal) currentGoal;
        AsyncUtils.runAsyncIo(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.openDatabase(SingleDistanceGoalInsightActivity.this);
                // Only trips after the goal start date count toward the chart and header progress.
                List<Trip> unfilteredTrips = databaseManager.getTripsAfterDateWithActivityType(goal.getStartDate(), goal.getActivityType());
                trips = filterTrips(unfilteredTrips);
                lifetimeTrips = databaseManager.getTripsWithActivityType(goal.getActivityType(), 10);

                // The event is posted on the main thread so the subscriber can update views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new GoalInsightsInitEvent());
                    }
                });
            }
        });
    }

    /**
     * Takes a list of trips and returns a list of trips, with 1 trip per day, specifically, the
     * longest trip for that day. Sorted by startTimes ascending
     */
    private List<Trip> filterTrips(List<Trip> unfilteredTrips) {
        // Keying on local midnight makes all trips from the same calendar day share one entry.
        Map<Date, Trip> map = new HashMap<>();
        for (Trip trip : unfilteredTrips) {
            Date key = DateTimeUtils.getLocalDateAtMidnight(trip.getStartTime());
            double thisTripDist = trip.getDistance();

            Trip maxTripForDay = map.get(key);

            if (maxTripForDay != null) {
                double maxTripDist = maxTripForDay.getDistance();
                // A strict comparison keeps the first trip seen on a tie; for 5000 m and 7000 m on
                // one day, the 7000 m trip stays.
                if (thisTripDist > maxTripDist) {
                    map.put(key, trip);
                }
            } else {
                map.put(key, trip);
            }
        }

        // HashMap values have no order, so the sort by start time is needed before indices are
        // used as x positions.
        List<Trip> filteredTrips = new ArrayList<>(map.values());
        Collections.sort(filteredTrips, new Comparator<Trip>() {
            @Override
            public int compare(Trip o1, Trip o2) {
                return o1.getStartTime().compareTo(o2.getStartTime());
            }
        });
        return filteredTrips;
    }

    @Override
    protected void handlePopulatedGraphData(ChartData data) {
        chart.setData((CombinedData) data);
        // Makes bar heights read from a zero baseline instead of an axis fitted to the smallest
        // value.
        chart.getAxisLeft().setStartAtZero(true);
        RKChartStyles.animateCombinedChart(chart);
    }

    @Override
    protected Observable<CombinedData> getAndPopulateGraphData() {
        return Observable.create(new Observable.OnSubscribe<CombinedData>() {
            @Override
            public void call(Subscriber<? super CombinedData> subscriber) {
                // When already unsubscribed, no data is built but completion is still signalled.
                if (!subscriber.isUnsubscribed()) {
                    BarDataSet bds = loadTripValuesData();
                    LineDataSet lds = loadTargetTripData();
                    CombinedData combinedData = getCombinedData();
                    // Bars and line share the combined data's x labels so they line up per day.
                    LineData lineData = new LineData(combinedData.getXVals());
                    BarData pd = new BarData(combinedData.getXVals());
                    pd.addDataSet(bds);
                    lineData.addDataSet(lds);
                    combinedData.setData(pd);
                    combinedData.setData(lineData);
                    subscriber.onNext(combinedData);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Creates and styles a BarDataSet to be used to display the values for each trip
     */
    private BarDataSet loadTripValuesData(){
        BarDataSet barDataSet = new BarDataSet(generateTripValueEntries(), "Bar data set");
        RKChartStyles.styleBarDataSet(this, barDataSet);
        return barDataSet;
    }

    private List<BarEntry> generateTripValueEntries(){

        ArrayList<BarEntry> entries = new ArrayList<>();
        Distance.DistanceUnits distanceUnits = preferenceManager.getDistanceUnits();
        for(int i=0; i < trips.size(); i++){
            Trip t = trips.get(i);
            // Trip distances are stored in meters and converted to the user's unit; 8046.72 m
            // gives 5.0 in miles.
            Distance distance = new Distance(t.getDistance(), Distance.DistanceUnits.METERS);
            double distanceMagnitude = distance.getDistanceMagnitude(distanceUnits);
            // The x index i ties this bar to the i-th date label.
            BarEntry barEntry = new BarEntry((float) distanceMagnitude, i);
            entries.add(barEntry);
        }
        return entries;
    }

    /**
     * Creates and styles a LineDataSet to be used to make a line representing the goal target line.
     */
    private LineDataSet loadTargetTripData(){
        LineDataSet lineDataSet = new LineDataSet(generateTargetValueEntries(), "Line data set");
        RKChartStyles.styleDashedLineDataSet(this, lineDataSet);
        return lineDataSet;
    }

    /**
     * Generates the values for each x value in a List to be used as a dataset for another function to create
     * an actual LineDataSet
     */
    private List<Entry> generateTargetValueEntries(){
        ArrayList<Entry> entries = new ArrayList<>();

        Distance.DistanceUnits distanceUnits = preferenceManager.getDistanceUnits();
        // The same goal magnitude at every x index draws a horizontal target line; with no trips
        // the line has no points.
        Distance constDistance = goal.getDistance();
        double magnitude = constDistance.getDistanceMagnitude(distanceUnits);
        for(int i=0; i < trips.size(); i++){
            // For a 10 km goal in metric units, every entry has the value 10.
            Entry entry = new Entry((float) magnitude, i);
            entries.add(entry);
        }
        return entries;
    }

    protected CombinedData getCombinedData() {
        CombinedData combinedData = new CombinedData(getXValueMonthsFromTrips());
        return combinedData;
    }

    private List<String> getXValueMonthsFromTrips(){
        ArrayList<String> strings = new ArrayList<>();
        // Gives one label per trip in the same order as the bars, formatted in the default locale,
        // such as "Mar 05".
        DateFormat dateFormat = new SimpleDateFormat("MMM dd");
        for(Trip t : trips){
            Date date = t.getStartTime();
            strings.add(dateFormat.format(date));
        }
        return strings;
    }

    @Override
    public void updateFirstLineText(){
        String distance = RKDisplayUtils.formatDistanceRoundWholeNums(this,
                goal.getDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS), 2, true, true);
        String activity = goal.getActivityType().getUiString(this).toLowerCase();
        String firstLineString;
        if (goal.getTargetDate() != null) {
            String date = DateTimeUtils.formatDateLong(goal.getTargetDate(), this);
            // The bold tags go into the resource string and are rendered by Html.fromHtml at the
            // end.
            firstLineString = getString(R.string.goal_insights_single_distance_header_with_deadline, activity, "<b>" + distance + "</b>", "<b>" + date + "</b>");
        } else {
            firstLineString = getString(R.string.goal_insights_single_distance_header, activity, "<b>" + distance + "</b>");
        }
        // The list is empty when nothing was tracked since the goal start, and the no-trips
        // sentence is used instead.
        if (trips.size() > 0) {
            String longestDist = RKDisplayUtils.formatDistanceRoundWholeNums(this,
                    longestTripDistance(), 2, true, true);
            firstLineString += " " + getString(R.string.goal_insights_single_distance_header_tracking, activity, "<b>" + longestDist + "</b>");
            // Clamped at zero once the goal is beaten; for a 10000 m goal, a 7500 m best leaves
            // 2500 m and a 12000 m best leaves 0.
            double distDiff = Math.max(0, goal.getDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS) - longestTripDistance());
            String diffString = RKDisplayUtils.formatDistanceRoundWholeNums(this,
                    distDiff, 2, true, true);

            if (goal.getTargetDate() != null) {
                // daysLeft is passed twice: once to choose the plural form and once as the number
                // shown.
                int daysLeft = DateTimeUtils.daysBetweenDates(new Date(), goal.getTargetDate());
                String daysLeftString = getResources().getQuantityString(R.plurals.days, daysLeft, daysLeft);
                firstLineString += " " + getString(R.string.goal_insights_single_distance_header_tracking_deadline, "<b>" + diffString + "</b>", "<b>" + daysLeftString + "</b>");
            } else {
                firstLineString += " " + getString(R.string.goal_insights_single_distance_header_tracking_no_deadline, "<b>" + diffString + "</b>");
            }
        } else {
            firstLineString += " " + getString(R.string.goal_insights_single_distance_header_no_trips);
        }
        firstLineText.setText(Html.fromHtml(firstLineString));
    }

    @Override
    public void updateSecondLineText(){
        return;
    }

    /**
     * Gets the longest trip distance from the list of trips, or zero if there are no trips
     */
    private double longestTripDistance() {
        // Starting at zero makes an empty list return 0; the values are in meters like
        // Trip.getDistance().
        double longest = 0;
        for (Trip trip : trips) {
            if (trip.getDistance() > longest) {
                longest = trip.getDistance();
            }
        }
        return longest;
    }

    @Subscribe
    @Override
    public void initFinished(GoalInsightsInitEvent event){
        updateFirstLineText();

        // With no lifetime trips, the comparison views keep their layout visibility.
        if (lifetimeTrips.size() > 0) {
            rankLabel.setVisibility(View.VISIBLE);
            distanceLabel.setVisibility(View.VISIBLE);
            headerDivider2.setVisibility(View.VISIBLE);
            compareTripListContainer.setVisibility(View.VISIBLE);

            // Clearing first keeps repeated events from stacking duplicate rows.
            compareTripListContainer.removeAllViews();

            // One params object is shared by every divider added in the loop.
            ViewGroup.LayoutParams horizDividerParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_size));

            for (int i = 0; i < lifetimeTrips.size(); i++) {
                Trip lifeTimeTrip = lifetimeTrips.get(i);
                TripComparisonCell cell = new TripComparisonCell(this);

                // The top entry shows an icon in place of a number; the others show rank i + 1.
                if (i == 0) {
                    cell.setIconVisibility(View.VISIBLE);
                    cell.setNumberVisibility(View.INVISIBLE);
                } else {
                    cell.setIconVisibility(View.INVISIBLE);
                    cell.setNumberText("#" + (i + 1));
                    cell.setNumberTextColor(getResources().getColor(R.color.ColorGray2));
                    cell.setNumberVisibility(View.VISIBLE);
                }

                String distanceString = RKDisplayUtils.formatDistance(this, lifeTimeTrip.getDistance(), 2, true, true);
                cell.setFirstLineText(distanceString);

                // The start date is read as epoch milliseconds.
                Date date = new Date(lifeTimeTrip.getStartDate());
                SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy");
                String dateString = sdf.format(date);
                // Pace per kilometer or per mile, depending on the unit setting
                double d = preferenceManager.getMetricUnits() ? 1000.0 : 1609.344;
                // The multiplier is meters per unit; a per-meter pace of 0.3 becomes 300 per
                // kilometer in metric.
                double avgPace = lifeTimeTrip.getAveragePace() * d;
                cell.setSecondLineText(dateString + "  |  " + RKDisplayUtils.formatElapsedTimeInMinutes(avgPace));

                compareTripListContainer.addView(cell);
                // Every row, including the last, is followed by a divider.
                compareTripListContainer.addView(DisplayUtil.createHorizontalDivider(this, horizDividerParams));
            }
        }
        // The graph loads only after the text and the list are filled, once the trip data is in
        // place.
        loadGraphWithData();
    }

    @Override
    public Optional<String> getViewEventName() {
        // The name is a constant, so the Optional always holds a value.
        return Optional.fromNullable("Single Distance Insights");
    }
}
