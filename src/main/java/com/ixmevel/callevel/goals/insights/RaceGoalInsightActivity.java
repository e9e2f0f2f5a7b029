/*
 * Shows the insight screen for a race goal: a line chart of daily pace for trips near the race
 * distance, an optional flat target-pace line, two summary sentences and a ranked list of similar
 * trips. onCreate binds views, then initData queries trips on a background IO thread and posts
 * GoalInsightsInitEvent back on the UI thread. The Otto subscriber finishInit then builds the trip
 * list, starts the second-sentence calculation and triggers graph loading. The trips and
 * lifetimeTrips fields are shared state: they are written by the background task and read only
 * after that event, so anything reading them must run after it. A trip counts as similar when its
 * distance lies between lowerBound and upperBound, both measured in the user's preferred units.
 */
package com.ixmevel.callevel.goals.insights;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.TripComparisonCell;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.eventbus.GoalInsightsInitEvent;
import com.ixmevel.callevel.goals.FinishRaceGoal;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.util.RKChartStyles;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RaceGoalInsightActivity extends BaseGoalInsightActivity {
    /**
     * Set in initData by casting currentGoal; every other method reads the goal through this
     * field.
     */
    private FinishRaceGoal goal;
    private LineChart chart;
    private TextView rankLabel;
    private TextView distanceLabel;
    private View headerDivider2;
    private LinearLayout compareTripListContainer;
    /**
     * Similar trips inside the goal's start-to-target window. Null until the background query in
     * initData finishes.
     */
    private List<Trip> trips;
    /**
     * Similar trips with no date window; the query is passed 10. Each one becomes a row in the
     * comparison list.
     */
    private List<Trip> lifetimeTrips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rankLabel = (TextView) findViewById(R.id.rank_label);
        distanceLabel = (TextView) findViewById(R.id.distance_label);
        headerDivider2 = findViewById(R.id.header_divider2);
        compareTripListContainer = (LinearLayout) findViewById(R.id.compare_trip_list);

        // initData must run before updateFirstLineText, because it assigns goal, which
        // updateFirstLineText reads.
        initData();
        updateFirstLineText();
    }



    @Override
    public void addGraphObject() {
        super.addGraphObject();
        chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float yAxisConvention) {
                //The y axis is stored in seconds, so we need to divide by 60 to get minutes
                return RKDisplayUtils.fmtAvgPace(yAxisConvention / 60);
            }
        });
        RKChartStyles.styleLineChart(chart);
        // Touch is disabled, so the chart is a static display with no highlighting or zooming.
        chart.setTouchEnabled(false);
    }

    public void initData() {
        goal = (FinishRaceGoal) currentGoal;

        // formulate the title of the page
        // "Race distance"
        double distance;
        // The goal's own unit system picks the magnitude. Metric shows whole kilometres and
        // imperial shows one decimal, so a marathon becomes "42" km or "26.2" miles.
        if (goal.isMetric()) {
            distance = goal.getRaceDistance().getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS);
        } else {
            distance = goal.getRaceDistance().getDistanceMagnitude(Distance.DistanceUnits.MILES);
        }
        String distString;
        if (goal.isMetric()) {
            distString = String.format("%.0f", distance);
        } else {
            distString = String.format("%.1f", distance);
        }
        // Convert the user's metric units settings to string form
        String userUnits = RKPreferenceManager.getInstance(this).getMetricUnits() ? getString(R.string.common_km) : getString(R.string.common_miles);

        String title = getString(R.string.post_trip_race_summary_race_distance, distString,
                (goal.isMetric() ? getString(R.string.common_km) : getString(R.string.common_miles)).toUpperCase(),
                userUnits.toUpperCase());
        graphTitle.setText(title);

        //retrieve similar trips for race goal trip comparison
        AsyncUtils.runAsyncIo(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.openDatabase(getApplicationContext());

                /*
                 * Trips of the goal's activity type whose distance lies between the lower and upper bound
                 * around the race distance, within the goal's timeframe.
                 */
                trips = databaseManager.getSimilarTrips(goal.getActivityType(),
                        lowerBound(goal.getRaceDistance()),
                        upperBound(goal.getRaceDistance()), goal.getStartDate(), goal.getTargetDate());

                // Unlike the query above, this one has no date range. These trips feed only the
                // comparison list in finishInit.
                lifetimeTrips = databaseManager.getSimilarTrips(goal.getActivityType(),
                        lowerBound(goal.getRaceDistance()),
                        upperBound(goal.getRaceDistance()), 10);

                // The event is posted on the main thread so that finishInit, which changes views,
                // runs on the UI thread.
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
    protected Observable<LineData> getAndPopulateGraphData() {
        return Observable.create(new Observable.OnSubscribe<LineData>() {
            @Override
            public void call(Subscriber<? super LineData> subscriber) {
                // When the subscriber has already unsubscribed, no data is built, but onCompleted
                // is still sent.
                if (!subscriber.isUnsubscribed()) {
                    Date startDate = goal.getStartDate();
                    Date endDate = goal.getTargetDate();

                    LineData lineData = getLineData(startDate, endDate);
                    LineDataSet tripHistoryDataset = loadTripHistoryGraphData();
                    // Trip history is always added first. handlePopulatedGraphData relies on it
                    // being data set 0.
                    lineData.addDataSet(tripHistoryDataset);

                    // The target-pace line is added only when the goal has a target pace, so the
                    // chart may hold one data set or two.
                    if (goal.getTargetPace() != null) {
                        LineDataSet targetPaceDataSet = loadTargetPaceGraphData();
                        lineData.addDataSet(targetPaceDataSet);
                    }
                    subscriber.onNext(lineData);
                }
                subscriber.onCompleted();
            }
        });

    }

    private LineDataSet loadTargetPaceGraphData() {
        LineDataSet dataSet = new LineDataSet(generateTargetPaceEntries(), "Target pace data");
        RKChartStyles.styleDashedLineDataSet(this, dataSet);
        return dataSet;
    }

    /**
     * Builds one entry per calendar day from goal start to target date, inclusive, all with the
     * same value, which draws a flat line. A 30-day goal gives 31 entries at x = 0..30.
     */
    private List<Entry> generateTargetPaceEntries() {
        List<Entry> entries = new ArrayList<>();
        double numDays = DateTimeUtils.calendarDaysBetweenDates(goal.getStartDate(), goal.getTargetDate());

        for (int index = 0; index <= numDays; index++) {
            double targetPace = goal.getTargetPace();
            Entry entry = new Entry((float) targetPace, index);
            entries.add(entry);
        }
        return entries;
    }

    private LineDataSet loadTripHistoryGraphData() {
        LineDataSet dataSet = new LineDataSet(generateTripHistoryEntries(), "Trip history data");
        RKChartStyles.styleLineDataSet(this, dataSet);
        return dataSet;
    }

    /**
     * The x index is the number of days since the goal started and runs only up to today, not to
     * the target date. A trip lands on a day when both dates format to the same yyyyMMdd string in
     * the default time zone. Several trips on one day give several entries at the same index, in
     * start-time order. The work grows with days × trips.
     */
    private List<Entry> generateTripHistoryEntries() {
        List<Entry> entries = new ArrayList<>();
        List<Trip> sortedTrips = generateSortedTrips();

        Date goalStartDate = goal.getStartDate();
        double numDays = DateTimeUtils.calendarDaysBetweenDates(goalStartDate, new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        for (int index = 0; index <= numDays; index++) {
            Date date = DateTimeUtils.dayByAddingDays(goalStartDate, index);
            for (Trip trip : sortedTrips) {
                Date startDate = new Date(trip.getStartDate());
                String startDateString = formatter.format(startDate);
                String dateString = formatter.format(date);
                if (startDateString.equals(dateString)) {
                    // The stored average pace is converted with RKDisplayUtils.formatPace before
                    // charting.
                    double pace = RKDisplayUtils.formatPace(this, trip.getAveragePace());
                    Entry entry = new Entry((float) pace, index);
                    entries.add(entry);
                }
            }

        }
        return entries;
    }

    /**
     * Sorts a copy, so the order of this.trips stays unchanged; updateSecondLineText takes its
     * last element as the current trip. Trips are sorted by start time, earliest first.
     */
    private List<Trip> generateSortedTrips() {
        final List<Trip> trips = new ArrayList<>(this.trips);
        Collections.sort(trips, new Comparator<Trip>() {
            @Override
            public int compare(Trip lhs, Trip rhs) {
                return lhs.getStartTime().compareTo(rhs.getStartTime());
            }
        });
        return trips;
    }

    @Override
    protected void handlePopulatedGraphData(ChartData chartData) {
        // Index 0 is the trip-history set. The data is still set and animated while the container
        // is invisible.
        if (chartData.getDataSetByIndex(0).getEntryCount() == 0) {
            //Hide the chart when there is no trip history, even if there is target pace data.
            chartContainer.setVisibility(View.INVISIBLE);
        }
        chart.setData((LineData) chartData);
        RKChartStyles.animateLineChart(chart);

    }

    @Override
    protected BarLineChartBase getGraphObject() {
        // Created lazily, so every call returns the same chart instance that addGraphObject
        // styles.
        if (chart == null) {
            chart = new LineChart(this);
        }
        return chart;
    }

    @Override
    public void updateFirstLineText() {
        String distance = goal.getRaceType().getLabel();
        String date = DateTimeUtils.formatDateLong(goal.getTargetDate(), this);

        String firstSentence;
        // A target pace changes the first sentence and also enables the finish-time sentence.
        if (goal.getTargetPace() != null) {
            // Target pace is stored in seconds, so dividing by 60 gives minutes before formatting.
            String pace = RKDisplayUtils.paceFormatted(this, (goal.getTargetPace() / 60), true);

            firstSentence = getString(R.string.insight_race_goal_first_text, getBold(distance), getBold(pace), getBold(date));
        } else {
            firstSentence = getString(R.string.insight_race_goal_first_text_no_prediction, getBold(distance), getBold(date));
        }
        String text = firstSentence;

        if (goal.getTargetPace() != null) {
            double dist = goal.getRaceDistance().getDistanceMagnitude(RKPreferenceManager.getInstance(this).getDistanceUnits());
            // Finish time is pace × race distance in the user's units, in minutes. A pace of 300
            // seconds over 10 units gives 3000 / 60 = 50.
            String finishTime = RKDisplayUtils.paceFormatted(this, (goal.getTargetPace() * dist) / 60, false);

            String secondSentence = getString(R.string.insight_race_goal_second_text, getBold(finishTime));
            text = text + " " + secondSentence;
        }

        firstLineText.setText(Html.fromHtml(text));
    }

    /**
     * Records which lookback window produced the baseline trips. weekly also changes what the
     * baseline is compared with.
     */
    public enum historyTimeFrame {sixMonths, oneYear, allTime, weekly}

    @Override
    public void updateSecondLineText() {
        // Runs on a plain thread because it makes up to four database queries. The resulting text
        // is applied on the UI thread at the end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String secondLineComp = "";


                // With no goal trips there is nothing to compare, so the text stays empty and the
                // line is hidden below.
                if (trips.size() != 0) {
                    Calendar calendar = Calendar.getInstance();

                    // Get date one week ago
                    calendar.setTime(new Date());
                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                    Date oneWeekAgo = calendar.getTime();

                    //Get date six months ago
                    calendar.setTime(new Date());
                    calendar.add(Calendar.MONTH, -6);
                    Date sixMonthsAgo = calendar.getTime();

                    //Get date one year ago
                    calendar.add(Calendar.MONTH, -6);
                    Date oneYearAgo = calendar.getTime();


                    //Get trips from past six months that have the same activity type and distance as the goal
                    DatabaseManager dbMan = DatabaseManager.openDatabase(getApplicationContext());
                    historyTimeFrame timeFrame = historyTimeFrame.sixMonths;
                    // The first three baseline windows end at the goal's start date, so trips made
                    // during the goal are left out. The fallbacks widen the window until at least
                    // three trips are found.
                    List<Trip> oldTrips = dbMan.getSimilarTrips(goal.getActivityType(),
                            lowerBound(goal.getRaceDistance()),
                            upperBound(goal.getRaceDistance()), sixMonthsAgo, goal.getStartDate());

                    //if fewer than three trips for past six months, get all trips from the past year
                    if (oldTrips.size() < 3) {
                        timeFrame = historyTimeFrame.oneYear;
                        oldTrips = dbMan.getSimilarTrips(goal.getActivityType(),
                                lowerBound(goal.getRaceDistance()),
                                upperBound(goal.getRaceDistance()), oneYearAgo, goal.getStartDate());
                    }

                    //if still fewer than three, get all trips since the beginning of time.
                    if (oldTrips.size() < 3) {
                        timeFrame = historyTimeFrame.allTime;
                        Date beginningOfTime = new Date();
                        // Epoch time 0 makes the window cover every earlier trip.
                        beginningOfTime.setTime(0);
                        oldTrips = dbMan.getSimilarTrips(goal.getActivityType(),
                                lowerBound(goal.getRaceDistance()),
                                upperBound(goal.getRaceDistance()), beginningOfTime, goal.getStartDate());
                    }

                    //if still fewer than three, get trips from the past week
                    if (oldTrips.size() < 3) {
                        timeFrame = historyTimeFrame.weekly;
                        // This last fallback ends now, not at the goal start, so it can contain
                        // goal trips; the loop below stops at the current trip for that reason.
                        oldTrips = dbMan.getSimilarTrips(goal.getActivityType(),
                                lowerBound(goal.getRaceDistance()),
                                upperBound(goal.getRaceDistance()), oneWeekAgo, new Date());
                    }

                    /*
                     * Loop through the trips previous to this one and add them together and then divide by
                     * the number of them to get the average.  When we get to the current trip, stop,
                     * because we don't want to include that in the sum.
                     */

                    float averagePaceComp = 0.0f;
                    int tripNumber = 0;
                    // trips is non-empty here because of the check above. Its last element, in
                    // query order, is treated as the current trip.
                    Trip currentTrip = trips.get(trips.size() - 1);
                    for (Trip oldTrip : oldTrips) {
                        if (oldTrip.getTripId() == currentTrip.getTripId()) {
                            break;
                        }
                        tripNumber++;
                        averagePaceComp += oldTrip.getAveragePace();
                    }

                    // When no baseline trip comes before the current trip, no comparison is made
                    // and the line stays hidden.
                    if (tripNumber != 0) {
                        averagePaceComp = averagePaceComp / tripNumber;
                        double diff;

                        //For the weekly timeframe, compare the most recent goal trip to the baseline average;
                        //otherwise compare the average of all goal trips to it.
                        if (timeFrame == historyTimeFrame.weekly) {
                            diff = currentTrip.getAveragePace() - averagePaceComp;
                        } else {
                            double goalAverage = 0;
                            for (Trip goalTrip : trips) {
                                goalAverage += goalTrip.getAveragePace();
                            }
                            goalAverage = goalAverage / trips.size();
                            diff = goalAverage - averagePaceComp;
                        }
                        // The change is relative to the baseline average. Baseline 360 s and goal
                        // average 340 s give diff = -20 and 20 / 360 ≈ 0.056. That passes the 0.05
                        // threshold and, being negative (lower pace is faster), produces the
                        // faster text.
                        double percentChange = Math.abs(diff) / averagePaceComp;
                        Distance.DistanceUnits units = RKPreferenceManager.getInstance(getApplicationContext()).getDistanceUnits();
                        String unitsStr;
                        if (RKPreferenceManager.getInstance(getApplicationContext()).getMetricUnits()) {
                            unitsStr = getString(R.string.common_km);
                        } else {
                            unitsStr = getString(R.string.common_miles);
                        }

                        // The bucket text uses the same bounds as the queries, in the user's
                        // units, so the sentence describes the exact range that was searched.
                        String bucketText = getString(R.string.similar_distance_place_holder,
                                lowerBound(goal.getRaceDistance()).getDistanceMagnitude(units),
                                upperBound(goal.getRaceDistance()).getDistanceMagnitude(units),
                                unitsStr);

                        if (percentChange >= .05) {
                            if (diff < 0) { //negative difference means the runner got faster in recent trips
                                String diffStr = RKDisplayUtils.paceFormatted(getApplicationContext(),
                                        Math.abs(formatPace(diff) / 60.0), true);
                                secondLineComp = getString(R.string.similar_trips_faster_place_holder, getBold(bucketText), getBold(diffStr));
                            } else { //otherwise the runner got slower
                                secondLineComp = getString(R.string.similar_trips_slower_place_holder, getBold(bucketText));
                            }
                        } else {
                            secondLineComp = getString(R.string.similar_trips_same_place_holder, getBold(bucketText));
                        }
                    }
                }

                final String text = secondLineComp;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result hides the line rather than showing blank text.
                        if (TextUtils.isEmpty(text)) {
                            secondLineText.setVisibility(View.GONE);
                        } else {
                            secondLineText.setVisibility(View.VISIBLE);
                            secondLineText.setText(Html.fromHtml(text));
                        }
                    }
                }

                );
            }
        }

        ).start();
    }

    /**
     * The bound is the distance rounded in the user's units minus the factor, and never below 0.
     * For 5 km the factor is 1, giving 4 km. The result is built in preference units, whatever
     * units the goal uses.
     */
    private Distance lowerBound(final Distance dist) {
        final int boundFactor = factor(dist);
        final double lowerBound = Math.max(Math.round(dist.getDistanceMagnitude(RKPreferenceManager.getInstance(this).getDistanceUnits())) - boundFactor, 0);
        return new Distance(lowerBound, RKPreferenceManager.getInstance(this).getDistanceUnits());
    }

    /**
     * Mirror of lowerBound with no upper clamp. For 10 km the factor is 2, so the range runs up to
     * 12 km.
     */
    private Distance upperBound(final Distance dist) {
        final int boundFactor = factor(dist);
        final double upperBound = Math.round(dist.getDistanceMagnitude(RKPreferenceManager.getInstance(this).getDistanceUnits())) + boundFactor;
        return new Distance(upperBound, RKPreferenceManager.getInstance(this).getDistanceUnits());
    }

    /**
     * The margin grows faster than the distance: round((d / 6)^1.5), with a minimum of 1. For d =
     * 42.195: 42.195 / 6 ≈ 7.03, and 7.03^1.5 ≈ 18.65, which rounds to 19. The marathon range is
     * therefore 23..61.
     */
    private int factor(final Distance dist) {
        int factor = (int) Math.round(Math.pow(dist.getDistanceMagnitude(RKPreferenceManager
            .getInstance(this).getDistanceUnits()) / 6.0, 1.5));
        return Math.max(1, factor);
    }

    @Subscribe
    public void finishInit(final GoalInsightsInitEvent event) {
        // Clears earlier rows so a repeated event does not duplicate the list.
        compareTripListContainer.removeAllViews();
        updateSecondLineText();
        if(lifetimeTrips.size() > 0){
            rankLabel.setVisibility(View.VISIBLE);
            distanceLabel.setVisibility(View.VISIBLE);
            headerDivider2.setVisibility(View.VISIBLE);
            compareTripListContainer.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams horizDividerParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) this.getResources().getDimensionPixelSize(R.dimen.rk_separator_line_thickness));

            for (int i = 0; i < lifetimeTrips.size(); i++) {
                final Trip lifeTimeTrip = lifetimeTrips.get(i);
                final TripComparisonCell cell = new TripComparisonCell(this);

                // The first row shows an icon in place of a rank number. Later rows show "#2",
                // "#3" and so on.
                if (i == 0) {
                    cell.setIconVisibility(View.VISIBLE);
                    cell.setNumberVisibility(View.INVISIBLE);
                } else {
                    cell.setIconVisibility(View.INVISIBLE);
                    cell.setNumberText("#" + (i + 1));
                    cell.setNumberTextColor(getResources().getColor(R.color.offBlack));
                    cell.setNumberVisibility(View.VISIBLE);
                }

                // 1000 and 1609.344 are the metres in a kilometre and a mile. The stored pace is
                // scaled to one display unit before formatting.
                double factor = preferenceManager.getMetricUnits() ? 1000 : 1609.344;
                String paceString = RKDisplayUtils.formatElapsedTimeInMinutes(lifeTimeTrip.getAveragePace() * factor);
                cell.setFirstLineText(paceString);

                Date date = new Date(lifeTimeTrip.getStartDate());
                SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy");
                String dateString = sdf.format(date);
                String distanceString = RKDisplayUtils.formatDistance(this, lifeTimeTrip.getDistance(), 2, true, true);
                cell.setSecondLineText(dateString + "  |  " + distanceString);

                compareTripListContainer.addView(cell);
                // A divider follows every row, the last one included.
                compareTripListContainer.addView(DisplayUtil.createHorizontalDivider(this, horizDividerParams));
            }
        }
        // Graph loading is triggered even when there are no lifetime trips, because the chart
        // depends on trips, not lifetimeTrips.
        loadGraphWithData();
    }

    /**
     * Returns the view event name for this screen
     */
    @Override
    public Optional<String> getViewEventName() {
        // The name is a non-null literal, so the Optional is always present.
        return Optional.fromNullable("Race Goal Insights");
    }
}
