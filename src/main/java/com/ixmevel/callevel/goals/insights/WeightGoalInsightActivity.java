/*
 * Shows progress insights for a lose-weight goal: a summary sentence, an estimated finish date, a
 * weight chart and a calorie total. onCreate reads the user's units and calls initData. initData
 * works out the goal weight, then on a background I/O thread loads weights since the goal start
 * into weightObjects and derives the shared fields (amount lost, rates, projected date, status).
 * It then posts GoalInsightsInitEvent on the UI thread, and initFinished fills the views and loads
 * the chart. The chart, text and label read those shared fields, so they must run after the
 * background step.
 */
package com.ixmevel.callevel.goals.insights;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.database.managers.WeightManager;
import com.ixmevel.callevel.eventbus.GoalInsightsInitEvent;
import com.ixmevel.callevel.goals.LoseWeightGoal;
import com.ixmevel.callevel.model.WeightMeasurement;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.uom.Weight;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.util.RKChartStyles;
import com.ixmevel.callevel.weight.EnterWeightActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class WeightGoalInsightActivity extends BaseGoalInsightActivity {

    /**
     * Set from currentGoal in initData; every later method reads the start date, weights and
     * target from it.
     */
    private LoseWeightGoal goal;
    /**
     * True when weightObjects holds one entry: either the goal's start weight added for an empty
     * history, or a single real measurement.
     */
    boolean blankSlate;
    Date projectedFinishDate, today;
    /**
     * Days from today to the goal's target date; set only when the goal has one.
     */
    double daysLeft;
    boolean hasDeadline;
    /**
     * weightLost is start weight minus the latest weight, so it is negative after a gain;
     * goalWeight is start weight minus amount to lose. Both are in userUnits.
     */
    double weightLost, goalWeight;
    Weight.WeightUnits userUnits;
    /**
     * Each element is an object with "weight" in userUnits and "date" in seconds since the epoch.
     */
    JSONArray weightObjects;
    /**
     * The numeric strings are formatted to one decimal place with "%.1f"; weightUnitsString is the
     * unit label shown next to them.
     */
    String projectedFinishDateString, weightUnitsString, goalLossString, weightLossPerWeekString, neededWeightLossPerWeekString, neededWeightLossPerDayString, weightChangeString;
    Button updateWeightButton;
    TextView estFinishLabel;

    LineChart chart;

    /**
     * Creates the chart on first call and returns the same instance after that.
     */
    protected LineChart getGraphObject() {
        if(chart == null) {
            chart = new LineChart(this);
        }
        return chart;
    }

    @Override
    public void updateFirstLineText() {
        // do nothing for this activity
    }

    @Override
    public void updateSecondLineText() {
        // do nothing for this activity
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate, which must have set the content view for these ids to
        // resolve.
        updateWeightButton = (Button) findViewById(R.id.button_weight_update_weight);
        estFinishLabel = (TextView) findViewById(R.id.text_weight_est_finish_label);

        secondLineText.setVisibility(View.GONE);

        today = new Date();
        // userUnits has to be set before initData, which uses it to compute goalWeight.
        userUnits = RKPreferenceManager.getInstance(this).getWeightUnits();
        weightUnitsString = userUnits.getUiString();
        updateWeightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WeightGoalInsightActivity.this, EnterWeightActivity.class);
                startActivityForResult(i, 1001);
            }
        });


        initData();
    }

    @Override
    public void addGraphObject(){
        // Styles the chart and turns off touch only after the base class has added it.
        super.addGraphObject();
        RKChartStyles.styleLineChart(chart);
        chart.setTouchEnabled(false);
    }

    @Override
    public void initData() {
        goal = (LoseWeightGoal) currentGoal;
        // Example: start weight 200 with 20 to lose gives goalWeight 180, in the user's units.
        goalWeight = goal.getStartWeight().getWeightMagnitude(userUnits) - goal.getAmountToLose().getWeightMagnitude(userUnits);

        // Loading and calculation run off the UI thread; setGlobalsAndStatus needs the array that
        // setWeightObjects fills, so their order matters.
        AsyncUtils.runAsyncIo(new Runnable() {
            @Override
            public void run() {
                setWeightObjects();
                setGlobalsAndStatus();

                // finished, set view
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted on the UI thread so the subscriber initFinished can update views.
                        eventBus.post(new GoalInsightsInitEvent());
                    }
                });
            }
        });
    }

    /**
     * Fills weightObjects with weights recorded since the goal start, converted to userUnits, in
     * the order the manager returns them.
     */
    private void setWeightObjects() {
        List<WeightMeasurement> weights = WeightManager.getInstance(this).getUniqueWeightHistorySinceDate(goal.getStartDate());
        weightObjects = new JSONArray();

        try {
            if (weights.isEmpty()) {
                // add the starting weight to the list so we avoid crashes
                double weightInUserUnits = goal.getStartWeight().getWeightMagnitude(userUnits);
                JSONObject weightObj = new JSONObject();
                weightObj.put("weight", weightInUserUnits);
                // Dates are stored as whole seconds: milliseconds divided by 1000.
                weightObj.put("date", goal.getStartDate().getTime() / 1000);
                weightObjects.put(weightObj);
            } else {
                for (WeightMeasurement weight:weights) {
                    double weightInUserUnits = weight.getWeight().getWeightMagnitude(userUnits);
                    JSONObject weightObj = new JSONObject();
                    weightObj.put("weight", weightInUserUnits);
                    weightObj.put("date", weight.getDate().getTime() / 1000);
                    weightObjects.put(weightObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the amount lost, the weekly rate, the projected finish date and, when there is a
     * deadline, the daily and weekly rates needed and the goal status.
     */
    private void setGlobalsAndStatus() {
        blankSlate = (weightObjects.length() == 1);
        hasDeadline = (goal.getTargetDate() != null);

        final double startWeight = goal.getStartWeight().getWeightMagnitude(userUnits);
        final double goalLoss = startWeight - goalWeight;
        goalLossString = String.format("%.1f", goalLoss);
        double mostRecentWeight = 0;

        try {
            // The latest weight is taken as the last array entry; if the read fails it stays 0.
            mostRecentWeight = ((JSONObject) weightObjects.get(weightObjects.length()-1)).getDouble("weight");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        weightLost = startWeight - mostRecentWeight;
        weightChangeString = String.format("%.1f", Math.abs(weightLost));
        // Example: 200 at start, 195 now, 10 days since start gives weightLost 5, 0.5 per day and
        // "3.5" per week.
        final double weightLossPerDay = weightLost / DateTimeUtils.daysBetweenDates(goal.getStartDate(), today);
        weightLossPerWeekString  = String.format("%.1f", (weightLossPerDay * 7));

        // Continuing the example with goalWeight 180, 15 is left to lose.
        final double weightLeftToLose = mostRecentWeight - goalWeight;
        // With no loss or a gain, no finish date can be projected from the user's own rate. The
        // deadline is shown if there is one; otherwise a fixed daily rate is used.
        if (weightLossPerDay <= 0) {
            if (hasDeadline) {
                projectedFinishDateString = DateTimeUtils.formatDateLong(DateTimeUtils.getUTCDateInLocalTime(goal.getTargetDate()), this);
            } else {
                // Example: 10 left to lose divided by this rate gives (int)35.0, so 35 days.
                double safePerDay = 0.28571428571428571428571428571429;
                int projectedDaysLeft = (int)(weightLeftToLose/safePerDay);
                // Counts from the later of today and the goal start, so a start date in the future
                // is not skipped.
                projectedFinishDate = DateTimeUtils.dayByAddingDays(today.after(goal.getStartDate()) ? today : goal.getStartDate(), projectedDaysLeft);
                projectedFinishDateString = DateTimeUtils.formatDateLong(projectedFinishDate, this);
            }

        } else {
            // With the example rate, 15 / 0.5 gives 30 days, counted from today. The int cast
            // drops any fraction of a day.
            int projectedDaysLeft = (int)(weightLeftToLose/weightLossPerDay);
            projectedFinishDate = DateTimeUtils.dayByAddingDays(today, projectedDaysLeft);
            projectedFinishDateString = DateTimeUtils.formatDateLong(projectedFinishDate, this);
        }

        if (hasDeadline) {
            daysLeft = DateTimeUtils.daysBetweenDates(today, goal.getTargetDate());
            // Example: 15 left over 20 days gives 0.75 per day and 5.25 per week.
            final double neededWeightLossPerDay = weightLeftToLose / daysLeft;
            neededWeightLossPerDayString = String.format("%.1f", neededWeightLossPerDay);
            final double neededWeightLossPerWeek = neededWeightLossPerDay * 7;
            neededWeightLossPerWeekString = String.format("%.1f", neededWeightLossPerWeek);

            // The needed weekly rate is converted to pounds before comparing with 2. At 5.25
            // pounds the goal is very behind. Otherwise it is behind when the actual daily rate is
            // below the needed one, and in any other case status is left as it was.
            if (new Weight(neededWeightLossPerWeek, userUnits).getWeightMagnitude(Weight.WeightUnits.POUNDS) > 2) {
                status = GoalStatus.gsVeryBehind;
            } else if (weightLossPerDay < neededWeightLossPerDay) {
                status = GoalStatus.gsBehind;
            }
        }
    }

    /**
     * Builds the HTML summary in firstLineText in three parts: the goal, the change so far
     * (skipped for a blank slate), then advice that depends on the deadline and status.
     */
    private void setupViewBasedOnStatus() {
        String firstSentence;
        if (hasDeadline) {
            firstSentence = getString(R.string.weight_insights_first_line_deadline_base,
                    getBold(goalLossString),
                    getBold(weightUnitsString),
                    getBold(DateTimeUtils.formatDateLong(DateTimeUtils.getUTCDateInLocalTime(goal.getTargetDate()), this)));
        } else {
            firstSentence = getString(R.string.weight_insights_first_line_no_deadline_base,
                    getBold(goalLossString),
                    getBold(weightUnitsString));
        }

        String firstLine = firstSentence + " ";
        // The change sentence picks one of three strings by the sign of weightLost. The
        // wrong-direction string gets the absolute amount gained.
        if (!blankSlate) {
            if (weightLost == 0) {
                firstLine += getString(R.string.weight_insights_first_line_remainder_no_change);
            } else if (weightLost < 0) {
                firstLine += getString(R.string.weight_insights_first_line_remainder_wrong_direction,
                        getBold(weightChangeString),
                        getBold(weightUnitsString));
            } else {
                firstLine += getString(R.string.weight_insights_first_line_remainder_right_direction,
                        getBold(weightChangeString),
                        getBold(weightUnitsString),
                        getBold(weightLossPerWeekString));
            }
        }

        firstLine += " ";
        // Without a deadline, a gain adds nothing and a zero change with history adds nothing
        // either.
        if (!hasDeadline) {
            if (blankSlate) {
                firstLine += getString(R.string.weight_insights_first_line_2_no_deadline_blank_slate);
            } else if (weightLost < 0) {
                // no-op
            } else if (weightLost > 0) {
                firstLine += getString(R.string.weight_insights_first_line_2_no_deadline_right_direction,
                        getBold(projectedFinishDateString));
            }

        } else {
            // A very-behind goal puts its advice in the second text line, which onCreate hid, and
            // makes it visible.
            if (status == GoalStatus.gsVeryBehind) {
                // The plural form and the count both use daysLeft cut to an int.
                String daysLeftString = getResources().getQuantityString(R.plurals.weight_insights_num_days, (int) daysLeft, (int)daysLeft);
                String secondLineSentence;
                // Deadlines under a week are given as a daily rate, and longer ones as a weekly
                // rate.
                if (daysLeft < 7) {
                    secondLineSentence = getString(R.string.weight_insights_first_line_2_deadline_very_behind_short,
                            getBold(daysLeftString),
                            getBold(neededWeightLossPerDayString),
                            getBold(weightUnitsString));
                } else {
                    secondLineSentence = getString(R.string.weight_insights_first_line_2_deadline_very_behind_long,
                            getBold(daysLeftString),
                            getBold(neededWeightLossPerWeekString),
                            getBold(weightUnitsString));
                }
                secondLineText.setText(Html.fromHtml(secondLineSentence));
                secondLineText.setVisibility(View.VISIBLE);

            } else if (blankSlate || status == GoalStatus.gsBehind) {
                firstLine += getString(R.string.weight_insights_first_line_2_deadline_behind,
                        getBold(neededWeightLossPerWeekString),
                        getBold(weightUnitsString));
            } else { // on track
                firstLine += getString(R.string.weight_insights_first_line_2_deadline_on_track);
            }
        }

        firstLineText.setText(Html.fromHtml(firstLine));
    }

    @Override
    protected void handlePopulatedGraphData(ChartData chartData) {
        // Receives the data built by getAndPopulateGraphData and animates the chart.
        chart.setData((LineData)chartData);
        RKChartStyles.animateLineChart(chart);
    }

    @Override
    @SuppressWarnings("MagicNumber")
    protected Observable<LineData> getAndPopulateGraphData() {
        return Observable.create(new Observable.OnSubscribe<LineData>() {
            @Override
            @SuppressWarnings("MagicNumber")
            public void call(final Subscriber<? super LineData> subscriber) {
                if(!subscriber.isUnsubscribed()) {
                    final Date startDate = goal.getStartDate();
                    // Without a deadline, the chart ends at projectedFinishDate, which
                    // setGlobalsAndStatus sets whenever the goal has no target date.
                    final Date targetDate;
                    if (currentGoal.getTargetDate() != null) {
                        targetDate = currentGoal.getTargetDate();
                    } else {
                        targetDate = projectedFinishDate;
                    }

                    LineData data = getLineData(startDate, targetDate);
                    // Adds three data sets in this order: recorded history, projected trend from
                    // today, and a flat target line.
                    data.addDataSet(loadWeightHistoryGraphData(startDate));
                    data.addDataSet(loadProjectedWeightLossGraphData(targetDate));
                    data.addDataSet(loadDesiredWeightLine(startDate, targetDate));
                    subscriber.onNext(data);
                }
                subscriber.onCompleted();
            }
        });
    }

    @SuppressWarnings("MagicNumber")
    private LineDataSet loadDesiredWeightLine(Date startDate, Date endDate) {
        LineDataSet dataSet = new LineDataSet(generateDesiredWeightLossEntries(startDate, endDate), "MOAR!");

        RKChartStyles.styleDashedLineDataSet(this, dataSet);

        return dataSet;
    }

    /**
     * Builds a flat line at the target weight, with one entry per calendar day from start to end
     * inclusive, so daysBetween + 1 points.
     */
    private List<Entry> generateDesiredWeightLossEntries(Date startDate, Date endDate) {
        List<Entry> entries = new ArrayList<>();
        int daysBetween = DateTimeUtils.calendarDaysBetweenDates(startDate, endDate);

        Weight.WeightUnits weightUnits = RKPreferenceManager.getInstance(this).getWeightUnits();
        double desiredWeight = goal.getTargetWeight().getWeightMagnitude(weightUnits);

        for(int i = 0; i <= daysBetween; i++) {
            Entry entry = new Entry((float)desiredWeight, i);

            entries.add(entry);
        }
        return entries;
    }

    @SuppressWarnings("MagicNumber")
    private LineDataSet loadProjectedWeightLossGraphData(Date endDate) {
        LineDataSet dataSet = new LineDataSet(generateProjectedWeightLossEntries(endDate), "Moar dataset");

        RKChartStyles.styleDashedGrayLineDataSet(this, dataSet);

        return dataSet;
    }

    /**
     * Builds a straight line from the current weight to the target weight, reaching it on endDate.
     * Its x values are shifted by the days since the goal start so it joins the history line at
     * today.
     */
    private List<Entry> generateProjectedWeightLossEntries(Date endDate) {
        List<Entry> entries = new ArrayList<>();
        Weight currentWeight = RKPreferenceManager.getInstance(this).getUserWeight();
        // Falls back to the goal's start weight when the preferences hold no user weight.
        if (currentWeight == null) {
            currentWeight = goal.getStartWeight();
        }

        Weight targetWeight = goal.getTargetWeight();

        Weight.WeightUnits weightUnits = RKPreferenceManager.getInstance(this).getWeightUnits();
        double weightDifference = currentWeight.getWeightMagnitude(weightUnits) - targetWeight.getWeightMagnitude(weightUnits);

        int totalDaysUntilEnd = DateTimeUtils.calendarDaysBetweenDates(new Date(), endDate);
        int daysFromStart = DateTimeUtils.calendarDaysBetweenDates(goal.getStartDate(), new Date());

        // Example: 190 now, target 180, 10 days left and 5 days since start gives 1 per day, with
        // entries from (5, 190) to (15, 180), 11 points.
        double weightLossPerDay = weightDifference/totalDaysUntilEnd;

        double weightAtPoint = currentWeight.getWeightMagnitude(weightUnits);
        for (int i = 0; i <= totalDaysUntilEnd; i++) {
            entries.add(new Entry((float)weightAtPoint, i + daysFromStart));
            weightAtPoint -= weightLossPerDay;
        }

        return entries;
    }

    @SuppressWarnings("MagicNumber")
    private LineDataSet loadWeightHistoryGraphData(Date startDate) {
        LineDataSet dataSet = new LineDataSet(generateWeightHistoryEntries(startDate), "Line DataSet");

        RKChartStyles.styleLineDataSet(this, dataSet);

        return dataSet;
    }

    /**
     * Places each measurement since startDate at its day offset from the start. Days are matched
     * by their yyyyMMdd text, so the time of day is ignored.
     */
    private List<Entry> generateWeightHistoryEntries(Date startDate) {
        List<WeightMeasurement> measurements = WeightManager.getInstance(this).getUniqueWeightHistorySinceDate(startDate);
        Weight.WeightUnits weightUnits = preferenceManager.getWeightUnits();
        int daysBetweenStartAndNow = DateTimeUtils.calendarDaysBetweenDates(startDate, new Date());

        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i <= daysBetweenStartAndNow; i++) {
            // Checks every measurement for every day. Two measurements on the same day both become
            // entries at the same x, and measurements after today get no entry.
            Date d = DateTimeUtils.dayByAddingDays(startDate,i);

            for (WeightMeasurement weightMeasurement : measurements) {
                Date weightDate = weightMeasurement.getDate();

                if (fmt.format(weightDate).equals(fmt.format(d))) {
                    Entry entry = new Entry((float) weightMeasurement.getWeight().getWeightMagnitude(weightUnits), i);
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    @Override
    @Subscribe
    public void initFinished(GoalInsightsInitEvent event) {
        // Cell setup
        graphTitle.setText(getString(R.string.weight_insights_graph_title));
        estFinishLabel.setVisibility(View.VISIBLE);
        updateWeightButton.setVisibility(View.VISIBLE);
        estFinishLabel.setText(getEstFinishDateString());

        // The chart is loaded before the summary text is built.
        loadGraphWithData();
        setupCalorieBurnCell();
        setupViewBasedOnStatus();
    }

    private Spanned getEstFinishDateString() {
        // The label text is gray HTML and is followed by the plain projected date.
        return Html.fromHtml("<font color='#888888'>" + getResources().getString(R.string.weight_insights_est_finish_date) + "</font> " + projectedFinishDateString);
    }

    /**
     * Shows the total calories recorded after the goal start, cut to an int and formatted with the
     * grouping of the device locale.
     */
    @SuppressWarnings("MagicNumber")
    private void setupCalorieBurnCell() {
        RelativeLayout calorieBurnCell = (RelativeLayout) findViewById(R.id.cell_weight_calorie_burn_cell);
        TextView dateLabel = (TextView) calorieBurnCell.findViewById(R.id.text_weight_calorie_burn_date);
        TextView caloriesLabel = (TextView)  calorieBurnCell.findViewById(R.id.text_weight_calorie_burn_calories);

        dateLabel.setText(getString(R.string.weight_insights_calorie_burn_desc, DateTimeUtils.formatDateLong(goal.getStartDate(), this)));

        int totalCalories = (int)WeightManager.getInstance(this).getTotalCaloriesAfterDate(goal.getStartDate());
        caloriesLabel.setText(NumberFormat.getNumberInstance(getResources().getConfiguration().locale).format(totalCalories));
        calorieBurnCell.setVisibility(View.VISIBLE);
    }

    @Override
    public Optional<String> getViewEventName() {
        // A fixed name, so the Optional always holds a value.
        return Optional.fromNullable("Weight Goal Insights");
    }

}
