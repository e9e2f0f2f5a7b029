/*
 * Shows a weight-loss goal's progress: it loads the weight measurements logged since the goal's
 * start date, turns them into a summary paragraph, a projected finish date and a status, and draws
 * a chart with three lines. initData fetches the history off the main thread and stores it as JSON
 * points through setWeightObjects. setGlobalsAndStatus then derives the rates and the projection
 * into fields that initFinished, setupViewBasedOnStatus and the chart builders read, so it must
 * run before the graph and the summary are built. Chart x values are day offsets from the goal
 * start date, and y values are weights in the user's units.
 */
package com.ixmevel.callevel.goals.insights.detail

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.insights.BaseChartInsightFragment
import com.ixmevel.callevel.goals.insights.GoalStatus
import com.ixmevel.callevel.goals.type.weightLoss.WeightLossGoal
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.model.WeightMeasurement
import com.ixmevel.callevel.ui.util.RKChartStyles
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.common.base.Optional
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Supplies the chart, its data and the summary text to the base chart insight screen. The goal
 * comes from currentGoal, which is cast in initData.
 */
class WeightLossGoalInsightFragment : BaseChartInsightFragment() {

    /**
     * Assigned in initData. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var goal: WeightLossGoal
    private var chart: LineChart? = null

    private var userUnits: Weight.WeightUnits? = null
    /**
     * Each element is a JSONObject keyed by kWeight (user units) and kDate (epoch seconds). After
     * setWeightObjects finishes without a JSONException, it holds at least one point.
     */
    private var weightObjects: JSONArray? = null

    /**
     * Summary pieces read with !! by setupViewBasedOnStatus. Weight figures are formatted to one
     * decimal in setGlobalsAndStatus, and weightUnitsString is set in onViewCreated.
     */
    private var goalLossString: String? = null
    private var weightChangeString: String? = null
    private var weightLossPerWeekString: String? = null
    private var neededWeightLossPerWeekString: String? = null
    private var projectedFinishDateString: String? = null
    private var neededWeightLossPerDayString: String? = null
    private var weightUnitsString: String? = null

    /**
     * Captured once in onViewCreated. Every "days since" and "days left" figure in
     * setGlobalsAndStatus is measured against this instant.
     */
    private var today: Date? = null
    /**
     * Used as the chart's end date when the goal has no target date. Every no-deadline path in
     * setGlobalsAndStatus sets it.
     */
    private var projectedFinishDate: Date? = null

    /**
     * Start weight minus latest weight. Positive means weight was lost and negative means weight
     * was gained; the summary branches on its sign.
     */
    private var weightLost = 0.0
    private var daysSinceGoalCreatedDate = 0.0
    /**
     * The goal's start weight minus its amountToLose, in user units, set in initData.
     */
    private var goalWeight = 0.0
    private var daysLeft = 0.0

    /**
     * Written inside the zip combiner in getAndPopulateGraphData and read as the left axis minimum
     * in handlePopulatedGraphData.
     */
    private var yMinimumVal: Float = 0.toFloat()

    /**
     * True when exactly one weight point exists: either a single logged measurement, or the
     * start-weight point synthesized when none were logged.
     */
    private var blankSlate = false
    private var hasDeadline = false

    override fun getViewEventName(): Optional<String> = Optional.fromNullable(VIEWED_EVENT_NAME)

    /**
     * Puts the resource label inside an HTML font color tag and appends the finish date as plain
     * text. Flag 0 is legacy HTML parsing.
     */
    private val estFinishDateString: Spanned
        get() = Html.fromHtml(
            "<font color='#888888'>" + resources.getString(
                R.string.weightGoalInsight_estFinish
            ) + "</font> " + projectedFinishDateString,
            0
        )

    /**
     * Left empty; the first line's text is set by setupViewBasedOnStatus.
     */
    override fun updateFirstLineText() {

    }

    /**
     * Left empty; setupViewBasedOnStatus fills the second line only when the goal is very behind.
     */
    override fun updateSecondLineText() {

    }

    /**
     * Styling uses the chart field, so the calls are skipped if getGraphObject has not created the
     * chart yet. Touch is turned off, so the chart is display-only.
     */
    override fun addGraphObject() {
        super.addGraphObject()

        RKChartStyles.styleLineChart(requireContext(), chart)
        chart?.setTouchEnabled(false)
    }

    /**
     * Builds three series in parallel and merges them into one LineData that spans the goal start
     * to the finish date.
     */
    override fun getAndPopulateGraphData(): Single<LineData> {
        val startDate = goal.startDate

        // A target date takes priority. Otherwise projectedFinishDate from setGlobalsAndStatus is
        // used, which is why that method has to run first.
        val finishDate = if (goal.targetDate == null) projectedFinishDate else goal.targetDate

        val weightHistoryObservable = generateWeightHistoryEntries(startDate!!)
        val projectedWeightLossObservable =
            generateProjectedWeightLossEntries(finishDate!!)
        val desiredWeightLossObservable =
            generateDesiredWeightLossEntries(startDate, finishDate)

        // The combiner runs once all three Singles succeed. An error from any of them makes the
        // zipped Single fail.
        return Single.zip(weightHistoryObservable, projectedWeightLossObservable, desiredWeightLossObservable,
                Function3<MutableList<Entry>, MutableList<Entry>, MutableList<Entry>, LineData> { weightHistoryList, projectedWeightLossList, desiredWeightLossList ->
                    val weightHistoryEntry = LineDataSet(weightHistoryList, "Line DataSet")
                    RKChartStyles.styleLineDataSet(activity, weightHistoryEntry)

                    val projectedWeightLossEntry = LineDataSet(projectedWeightLossList, "Moar dataset")
                    RKChartStyles.styleDashedGrayLineDataSet(activity, projectedWeightLossEntry)

                    val desiredWeightLossEntry = LineDataSet(desiredWeightLossList, "MOAR!")
                    RKChartStyles.styleDashedLineDataSet(activity, desiredWeightLossEntry)

                    // Picks the lowest y among the three data sets after an ascending sort. For
                    // example, with minima 182, 180 and 180.5, the axis starts at 180, so the goal
                    // line sits on the bottom edge.
                    val minYValueList = mutableListOf<Float>()
                    minYValueList.add(weightHistoryEntry.yMin)
                    minYValueList.add(projectedWeightLossEntry.yMin)
                    minYValueList.add(desiredWeightLossEntry.yMin)
                    minYValueList.sort()
                    yMinimumVal = minYValueList[0]

                    // Data sets are added in the order history, projected, desired, which fixes
                    // their index inside the LineData.
                    val lineData = getLineData(startDate, finishDate)
                    lineData.addDataSet(weightHistoryEntry)
                    lineData.addDataSet(projectedWeightLossEntry)
                    lineData.addDataSet(desiredWeightLossEntry)

                    lineData
                })
    }

    /**
     * Places each logged measurement at its day offset from startDate. Days without a measurement
     * get no entry, so the line joins only the logged days.
     */
    private fun generateWeightHistoryEntries(startDate: Date): Single<MutableList<Entry>> {
        val weightUnits = preferenceManager!!.weightUnits

        val daysFromStartDateToToday = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, Date())

        // Comparing yyyyMMdd strings matches measurements to a day by calendar date in the default
        // time zone, ignoring the time of day.
        val dateFormat = SimpleDateFormat("yyyyMMdd")

        return TripsModule.getWeightPersistor()
                .getUniqueWeightHistorySinceDate(goal.startDate!!).map {
                    val weightHistoryEntries = mutableListOf<Entry>()
                    // The range is inclusive, so today is included. Every measurement on a
                    // matching day adds an entry, so two readings on one day give two points with
                    // the same x.
                    for (day in 0..daysFromStartDateToToday) {
                        val currentDay = DateTimeUtils.dayByAddingDays(startDate, day)
                        for (weight in it) {
                            if (dateFormat.format(weight.date) == dateFormat.format(currentDay)){
                                weightHistoryEntries.add(Entry(day.toFloat(), weight.weight.getWeightMagnitude(weightUnits).toFloat()))
                            }
                        }
                    }

                    weightHistoryEntries
                }
    }

    /**
     * A flat reference line at the target weight, one entry per day from startDate through endDate
     * inclusive.
     */
    private fun generateDesiredWeightLossEntries(startDate: Date, endDate: Date): Single<MutableList<Entry>> {
        return Single.fromCallable {
            val desiredWeightLossEntries = mutableListOf<Entry>()

            val daysFromGoalToDesiredDate = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, endDate)

            val weightUnits = RKPreferenceManager.getInstance(activity).weightUnits
            val goalWeight = goal.targetWeight.getWeightMagnitude(weightUnits)

            for (day in 0..daysFromGoalToDesiredDate) {
                desiredWeightLossEntries.add(Entry(day.toFloat(), goalWeight.toFloat()))
            }

            desiredWeightLossEntries
        }
    }

    /**
     * A straight line from the current weight down to the target weight. It starts at today's x
     * offset and ends at endDate.
     */
    private fun generateProjectedWeightLossEntries(endDate: Date): Single<MutableList<Entry>> {
        return Single.fromCallable {
            val projectedWeightLossEntries = mutableListOf<Entry>()

            // The stored user weight is preferred as the current weight, with the goal's start
            // weight as the fallback.
            var startWeight = RKPreferenceManager.getInstance(activity).userWeight
            if (startWeight == null) {
                startWeight = goal.startWeight
            }

            val goalWeightObject = goal.targetWeight

            val weightUnits = RKPreferenceManager.getInstance(activity).weightUnits

            val amountToLose = startWeight!!.getWeightMagnitude(weightUnits) -
                    goalWeightObject.getWeightMagnitude(weightUnits)

            val daysFromTodayToFinish = DateTimeUtils.positiveCalendarDaysBetweenDates(Date(), endDate)
            val daysFromStartToToday = DateTimeUtils.positiveCalendarDaysBetweenDates(goal.startDate, Date())

            // For example, 200 now and 180 target with 10 days to the finish gives 2 per day. The
            // loop then emits 11 entries: 200, 198, and so on down to 180.
            val amountToLosePerDay = amountToLose / daysFromTodayToFinish

            var start = startWeight.getWeightMagnitude(weightUnits)
            for (day in 0..daysFromTodayToFinish) {
                // Offsetting by the days since the start makes this line begin where today falls
                // on the history line's axis.
                projectedWeightLossEntries.add(Entry((day + daysFromStartToToday).toFloat(), start.toFloat()))
                start -= amountToLosePerDay
            }

            projectedWeightLossEntries
        }
    }

    /**
     * Created lazily and cached, so every caller works with the same LineChart instance.
     */
    override fun getGraphObject(): LineChart {
        if (chart == null) {
            chart = LineChart(activity)
        }
        return chart!!
    }

    /**
     * Applies the axis range and x labels to the chart and hands it the merged data.
     */
    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        val formatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Turns an x day offset into a label by delegating to getEntryFormattedValue with
                // the base class's coordinatesValues and months.
                return getEntryFormattedValue(value, coordinatesValues, months)
            }
        }

        val chart = this.chart
        if (chart != null) {
            // The minimum comes from the precomputed yMinimumVal across all three sets, and the
            // maximum comes from the data's highest y.
            chart.axisLeft.axisMinimum = yMinimumVal
            chart.axisLeft.axisMaximum = chartData.getYMax()
            chart.description.isEnabled = false

            chart.xAxis.valueFormatter = formatter

            // The cast holds because getAndPopulateGraphData produces LineData.
            chart.data = chartData as LineData?

            chart.xAxis.labelCount = 4

            RKChartStyles.animateLineChart(chart)
        }
    }

    /**
     * Casts the goal, resolves the user's units, then loads the weight history. The rest of setup
     * continues only from the success callback.
     */
    override fun initData() {
        goal = currentGoal as WeightLossGoal

        userUnits = RKPreferenceManager.getInstance(activity).weightUnits

        // goalWeight is kept in user units so that all later comparisons with logged weights use
        // the same units.
        goalWeight = goal!!.startWeight.getWeightMagnitude(userUnits!!) -
                goal!!.amountToLose.getWeightMagnitude(userUnits!!)
        viewAutoDisposable.add(
                TripsModule.getWeightPersistor().getUniqueWeightHistorySinceDate(goal!!.startDate!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ weightMeasurements ->
                            setWeightObjects(weightMeasurements)

                            // The query can finish after the fragment is detached. Skipping here
                            // avoids calls that need resources or the binding.
                            if (isAdded) {
                                setGlobalsAndStatus()

                                initFinished()
                            }
                        }) { throwable -> this.logE("Error getting weight history", throwable) })
    }

    /**
     * Runs after setGlobalsAndStatus. It reads projectedFinishDateString through
     * estFinishDateString and triggers the graph load, the calorie cell and the summary.
     */
    override fun initFinished() {
        binding.graphTitle.text = getString(R.string.goalInsights_weightGoalGraphTitle)
        binding.finishDate.visibility = View.VISIBLE
        binding.updateWeightButton.visibility = View.VISIBLE

        binding.finishDate.text = estFinishDateString

        loadGraphWithData()
        setupCalorieBurnCell()
        setupViewBasedOnStatus()
    }

    /**
     * Shows the calories total since the goal start. The cell is made visible only when the query
     * succeeds.
     */
    private fun setupCalorieBurnCell() {
        viewAutoDisposable.add(
                TripsModule.getWeightPersistor().getTotalCaloriesAfterDate(goal.startDate!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ calories ->
                            binding.counterSubheader.text = getString(R.string.weightGoalInsight_calorieBurnDate, DateTimeUtils.formatDateLong(goal!!.startDate!!, activity))
                            // Formats with locale grouping, after dropping any fraction through
                            // toLong.
                            binding.counterNumber.text = NumberFormat.getNumberInstance(resources.configuration.locale).format(calories.toLong())
                            binding.counterCell.visibility = View.VISIBLE
                        }) { throwable -> this.logE("error in getTotalCaloriesAfterDate subscription", throwable) })
    }

    /**
     * Derives progress, rates, the projected finish and the deadline status from weightObjects,
     * today and the goal. It writes the fields that the summary and chart read.
     */
    private fun setGlobalsAndStatus() {
        blankSlate = weightObjects != null && weightObjects!!.length() == 1
        hasDeadline = goal.targetDate != null

        val startWeight = goal.startWeight.getWeightMagnitude(userUnits!!)
        // Equals the goal's amountToLose in user units, because goalWeight was derived from it in
        // initData.
        val neededWeightLoss = startWeight - goalWeight

        goalLossString = String.format("%.1f", neededWeightLoss)

        var currentWeightValue = 0.0
        try {
            // Reads the last point in the order the persistor returned the measurements. If the
            // JSON read fails, the current weight stays 0.0.
            currentWeightValue = (weightObjects!!.get(weightObjects!!.length() - 1) as JSONObject).getDouble(kWeight)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        weightLost = startWeight - currentWeightValue

        weightChangeString = String.format("%.1f", abs(weightLost))

        // A value of 0 makes weightLossPerDay infinite or NaN. The branch below therefore tests
        // for zero days before dividing by the rate.
        daysSinceGoalCreatedDate = DateTimeUtils.daysBetweenDates(goal.startDate, today).toDouble()

        // For example, starting at 200 and now at 196 after 14 days gives about 0.286 per day,
        // formatted as "2.0" per week.
        val weightLossPerDay = weightLost / daysSinceGoalCreatedDate
        weightLossPerWeekString = String.format("%.1f", weightLossPerDay * 7)

        // Despite its name, this is the amount still above the goal weight. For example, 196 now
        // with goal 180 gives 16.
        val weightLostSoFar = currentWeightValue - goalWeight

        // With no elapsed days or no progress there is no usable rate. A set deadline is then
        // shown as the finish date, and without one the maximum safe pace is assumed.
        if (daysSinceGoalCreatedDate == 0.0 || weightLossPerDay <= 0) {
            if (hasDeadline) {
                projectedFinishDateString = DateTimeUtils.formatDateLong(DateTimeUtils.getUTCDateInLocalTime(goal.targetDate!!), activity)
            } else {
                // kMaxSafeWeightLossPerWeek pounds is converted to user units, then divided by 7.
                // For example, 16 lb remaining at 2/7 lb per day gives 56 days.
                val daysUntilFinish = (weightLostSoFar / (Weight(kMaxSafeWeightLossPerWeek.toDouble(), Weight.WeightUnits.POUNDS).getWeightMagnitude(userUnits!!) / 7.0)).toInt()
                // The projection counts from today when today is after the start date, or when
                // today is null. Otherwise it counts from the start date.
                val projectedStartDate = if ((today?.after(goal.startDate) != false)) today!! else goal.startDate!!
                projectedFinishDate = DateTimeUtils.dayByAddingDays(projectedStartDate, daysUntilFinish)
                projectedFinishDateString = DateTimeUtils.formatDateLong(projectedFinishDate!!, activity)
            }
        } else {
            // For example, 16 remaining at about 0.286 per day gives 56 days after today. toInt
            // truncates any fraction.
            val daysUntilFinish = (weightLostSoFar / weightLossPerDay).toInt()
            projectedFinishDate = DateTimeUtils.dayByAddingDays(today, daysUntilFinish)
            projectedFinishDateString = DateTimeUtils.formatDateLong(projectedFinishDate!!, activity)
        }

        if (hasDeadline) {
            daysLeft = DateTimeUtils.daysBetweenDates(today!!, goal.targetDate!!).toDouble()
            // Zero days left is treated as one day, so the needed pace stays finite on the
            // deadline day.
            val neededDailyWeightLoss = weightLostSoFar / (if (daysLeft == 0.0) 1.0 else daysLeft)
            val neededWeeklyWeightLoss = neededDailyWeightLoss * 7

            neededWeightLossPerDayString = String.format("%.1f", neededDailyWeightLoss)
            neededWeightLossPerWeekString = String.format("%.1f", neededWeeklyWeightLoss)

            // The needed pace is converted to pounds so it can be compared with the pound-based
            // limit. For example, 16 lb over 28 days needs 4 lb a week, which exceeds 2 and gives
            // VeryBehind.
            val neededWeeklyPounds = Weight(neededWeeklyWeightLoss, userUnits!!).getWeightMagnitude(Weight.WeightUnits.POUNDS)
            if (neededWeeklyPounds > kMaxSafeWeightLossPerWeek) {
                status = GoalStatus.VeryBehind
            } else if (weightLossPerDay < neededDailyWeightLoss) {
                status = GoalStatus.Behind
            }
        }
    }

    /**
     * Converts measurements to JSON points in user units. An empty list becomes one point at the
     * goal's start weight and start date, which makes blankSlate true.
     */
    private fun setWeightObjects(weights: List<WeightMeasurement>) {
        weightObjects = JSONArray()

        try {
            if (weights.isEmpty()) {
                val weightValue = goal.startWeight.getWeightMagnitude(userUnits!!)

                val weightPoint = JSONObject()
                weightPoint.put(kWeight, weightValue)
                // The date is stored in epoch seconds, not milliseconds.
                weightPoint.put(kDate, goal.startDate!!.time / 1000)

                weightObjects?.put(weightPoint)
            } else {
                for (weight in weights) {
                    val weightValue = weight.weight.getWeightMagnitude(userUnits!!)

                    val weightPoint = JSONObject()
                    weightPoint.put(kWeight, weightValue)
                    weightPoint.put(kDate, weight.date.time / 1000)

                    weightObjects?.put(weightPoint)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Builds the summary from up to three HTML sentences joined by spaces. Sentence one states the
     * goal, sentence two states progress so far, and sentence three gives advice.
     */
    private fun setupViewBasedOnStatus() {
        var string: String

        if (hasDeadline) {
            val getBy = getString(R.string.weightGoalInsight_goalSummary1Deadline, getBold(goalLossString!!), getBold(weightUnitsString!!), getBold(DateTimeUtils.formatDateLong(goal!!.targetDate!!, activity)))
            string = getBy
        } else {
            string = getString(R.string.weightGoalInsight_goalSummary1NoDeadline, getBold(goalLossString!!), getBold(weightUnitsString!!))
        }

        string += " "

        // The progress sentence is skipped when there is only one point, since no change can be
        // measured.
        if (!blankSlate) {
            if (weightLost == 0.0) {
                string += getString(R.string.weightGoalInsight_goalSummary2StayedSame)
            } else if (weightLost < 0) {
                string += getString(R.string.weightGoalInsight_goalSummary2GainedWeight, getBold(weightChangeString!!), getBold(weightUnitsString!!))
            } else {
                if (daysSinceGoalCreatedDate > 0) {
                    string += getString(R.string.weightGoalInsight_goalSummary2LostWeight, getBold(weightChangeString!!), getBold(weightUnitsString!!), getBold(weightLossPerWeekString!!))
                } else {
                    string += getString(R.string.weightGoalInsight_goalSummary2LostWeight_zeroDays, getBold(weightChangeString!!), getBold(weightUnitsString!!))
                }
            }
        }

        string += " "

        if (!hasDeadline) {
            if (blankSlate) {
                string += getString(R.string.weightGoalInsight_goalSummary3BlankSlateNoDeadline)
            } else {
                // Without a deadline, a finish-date sentence is added only when weight has been
                // lost over at least one day. Otherwise nothing is appended.
                if (weightLost > 0 && daysSinceGoalCreatedDate > 0) {
                    string += getString(R.string.weightGoalInsight_goalSummary3OnTrackNoDeadline, getBold(projectedFinishDateString!!))
                }
            }
        } else {
            if (status == GoalStatus.VeryBehind) {
                // The plural form is chosen from the truncated whole number of days left.
                val daysLeftString = resources
                        .getQuantityString(R.plurals.global_days, daysLeft.toInt(), daysLeft.toInt())

                // Far off track: the advice goes to the second line instead of the summary
                val secondLineString = if (daysLeft < 7) {
                    getString(R.string.weightGoalInsight_goalSummary3WayOffTrackDay, getBold(daysLeftString), getBold(neededWeightLossPerDayString!!), getBold(weightUnitsString!!))
                } else {
                    getString(R.string.weightGoalInsight_goalSummary3WayOffTrackWeek, getBold(daysLeftString), getBold(neededWeightLossPerWeekString!!), getBold(weightUnitsString!!))
                }
                binding.secondLineText.text = Html.fromHtml(secondLineString, 0)
                binding.secondLineText.visibility = View.VISIBLE
            } else if (blankSlate || status == GoalStatus.Behind) {
                string += getString(R.string.weightGoalInsight_goalSummary3LittleBehind, getBold(neededWeightLossPerWeekString!!), getBold(weightUnitsString!!))
            } else {
                string += getString(R.string.weightGoalInsight_goalSummary3OnTrack)
            }
        }

        // Legacy HTML parsing renders the bold markers produced by getBold.
        binding.firstLineText.text = Html.fromHtml(string, 0)
    }

    /**
     * Captures today and the units label. userUnits must already be set by initData, because it is
     * dereferenced with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.secondLineText.visibility = View.GONE

        today = Date()
        weightUnitsString = userUnits!!.getUiString(context)

        binding.updateWeightButton.setOnClickListener {
            // Opens the weight-entry screen for this goal under REQUEST_CODE_UPDATE_WEIGHT.
            startActivityForResult(GoalsModule.goalsModuleDependenciesProvider.getWeightActivityIntent(goal), REQUEST_CODE_UPDATE_WEIGHT)
        }
    }

    companion object {

        private val VIEWED_EVENT_NAME = "app.weight.goal.insight"

        private val REQUEST_CODE_UPDATE_WEIGHT = 1001

        private val kDate = "date"
        private val kWeight = "weight"

        /**
         * This limit in pounds drives both the fallback finish projection and the VeryBehind
         * threshold.
         */
        private val kMaxSafeWeightLossPerWeek = 2 // Number of pounds

        /**
         * Stores the goal as a Parcelable under the "goal" argument key.
         */
        fun newInstance(goal: WeightLossGoal): WeightLossGoalInsightFragment {
            val fragment = WeightLossGoalInsightFragment()

            val args = Bundle()
            args.putParcelable("goal", goal)

            fragment.arguments = args

            return fragment
        }
    }
}
