/*
 * Shows insights for a weight loss goal: it loads the weight history since the goal started and
 * copies it into a JSON array of weight and date pairs. From that array it derives shared fields:
 * weight lost, weekly rate, projected finish date, the rate needed to meet a deadline, and a goal
 * status. The summary text and the three-line chart are then built from those fields. initData
 * starts the load, and setGlobalsAndStatus must run before initFinished, because the summary, the
 * finish date label and the chart's end date all read the fields it sets.
 */
package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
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
 * All weights shown here are magnitudes in the user's preferred units, taken from
 * RKPreferenceManager when initData runs.
 */
class WeightLossGoalInsightFragment : BaseChartInsightFragment() {

    private lateinit var goal: WeightLossGoal

    /**
     * Assigned in initData and read in onViewCreated, so initData must already have run by then or
     * this lateinit property throws.
     */
    private lateinit var userUnits: Weight.WeightUnits
    private var today: Date? = null

    private var goalLossString: String? = null
    private var weightUnitsString: String? = null

    /**
     * Each element holds kWeight, a magnitude in userUnits, and kDate, in epoch seconds; the last
     * element is treated as the current weight.
     */
    private var weightObjects: JSONArray? = null
    /**
     * Start weight minus current weight, so a positive value means weight was lost and a negative
     * value means weight was gained.
     */
    private var weightLost: Double = 0.toDouble()
    private var daysSinceGoalCreatedDate: Double = 0.toDouble()
    private var weightChangeString: String? = null
    private var weightLossPerWeekString: String? = null
    /**
     * Also serves as the chart's end date when the goal has no target date.
     */
    private var projectedFinishDate: Date? = null
    private var projectedFinishDateString: String? = null
    private var daysLeft: Double = 0.toDouble()
    private var neededWeightLossPerDayString: String? = null
    private var neededWeightLossPerWeekString: String? = null
    /**
     * Start weight minus the amount to lose, both in userUnits; for example 200 - 20 = 180.
     */
    private var goalWeight: Double = 0.toDouble()

    private var chart: LineChart? = null
    /**
     * Lowest y value across the three chart data sets, computed in makeLineData and applied as the
     * left axis minimum.
     */
    private var yMinimumVal: Float = 0.toFloat()

    /**
     * True when the array holds exactly one entry: either the start-weight placeholder added for
     * an empty history, or a single measurement.
     */
    private var isBlankSlate: Boolean = false

    private var hasDeadline: Boolean = false

    override fun getViewEventName(): Optional<String> = Optional.fromNullable<String>("app.weight.goal.insight")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept hidden unless setupViewBasedOnStatus finds the VeryBehind status and fills it.
        getBinding().secondLineText.visibility = View.GONE
        today = Date()
        weightUnitsString = userUnits.getUiString(context)


        getBinding().updateWeightButton.setOnClickListener {
            // Opens the weight entry screen for this goal with request code 1001.
            startActivityForResult(GoalsModule.goalsModuleDependenciesProvider.getWeightActivityIntent(goal), 1001)
        }
    }

    override fun initData() {
        // The cast throws if currentGoal is not a WeightLossGoal.
        goal = currentGoal as WeightLossGoal
        userUnits = RKPreferenceManager.getInstance(activity).weightUnits
        goalWeight = goal.startWeight.getWeightMagnitude(userUnits) - goal.amountToLose.getWeightMagnitude(userUnits)

        // Loads the history on the io scheduler and delivers it on the main thread; the
        // subscription is held in viewAutoDisposable.
        viewAutoDisposable.add(TripsModule.getWeightPersistor().getUniqueWeightHistorySinceDate(goal.startDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { weightObjects ->
                            setWeightObjects(weightObjects)
                            // The stats and views need resources and activity, so they are only
                            // computed while the fragment is attached; the JSON array is filled
                            // either way.
                            if (isAdded) {
                                setGlobalsAndStatus()
                                initFinished()
                            }
                        },
                        { error ->
                            logE("Error getting weight history", error)
                        }
                )
        )

    }

    /**
     * Runs after setGlobalsAndStatus, so projectedFinishDateString and the status fields are
     * already set when the labels and summary are built.
     */
    override fun initFinished() {
        with(getBinding()) {
            this.graphTitle.text = getString(R.string.goalInsights_weightGoalGraphTitle)
            this.finishDate.visibility = View.VISIBLE
            this.updateWeightButton.visibility = View.VISIBLE
            this.finishDate.text = getEstFinishDateString()
        }

        loadGraphWithData()
        setupCalorieBurnCell()
        setupViewBasedOnStatus()
    }

    override fun handlePopulatedGraphData(chartData: ChartData<*>) {

        // Turns x values (day indexes) into axis labels through getEntryFormattedValue, using the
        // base class's coordinatesValues and months.
        val customFormatter: ValueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return getEntryFormattedValue(value, coordinatesValues, months)
            }
        }

        chart?.let {
            val xAxis = chart!!.xAxis
            it.axisLeft.axisMinimum = yMinimumVal
            // The y range runs from the smallest minimum of the three data sets up to the combined
            // data's maximum.
            it.axisLeft.axisMaximum = chartData.yMax
            it.description.isEnabled = false
            it.xAxis.valueFormatter = customFormatter
            it.data = chartData as LineData?
            xAxis.labelCount = 4
            RKChartStyles.animateLineChart(chart)
        }
    }

    /**
     * Creates the chart once and returns the same instance on every later call.
     */
    override fun getGraphObject(): LineChart {
            return if (chart == null) {
                chart = LineChart(activity)
                chart!!
            } else {
                chart!!
            }
        }

    override fun getAndPopulateGraphData(): Single<out ChartData<*>> {
            val start = goal.startDate

            var end = goal.targetDate

            // Without a target date, the chart ends at the projected finish date computed in
            // setGlobalsAndStatus.
            if (end == null) {
                end = projectedFinishDate
            }

            val weightHistoryEntriesSingle = generateWeightHistoryEntries(start)
            val projectedWeightLossEntriesSingle = generateProjectedWeightLossEntries(end)
            val desiredWeightLossEntriesSingle = generateDesiredWeightLossEntries(start, end)

            // Single.zip passes the three lists in the order they are listed here, so history,
            // projection and target line keep their matching styles in makeLineData.
            val func3 = Function3<List<Entry>, List<Entry>, List<Entry>, LineData> { weightHistoryList: List<Entry>, projectedWeightLossList: List<Entry>, desiredWeightLossList: List<Entry> -> makeLineData(weightHistoryList, projectedWeightLossList, desiredWeightLossList, start, end) }

            return Single.zip(weightHistoryEntriesSingle, projectedWeightLossEntriesSingle, desiredWeightLossEntriesSingle, func3)
        }

    private fun makeLineData(
        weightHistoryList: List<Entry>,
        projectedWeightLossList: List<Entry>,
        desiredWeightLossList: List<Entry>,
        start: Date?,
        end: Date?
    ): LineData {
        // Solid line for the recorded history, dashed gray for the projection, and dashed for the
        // target weight.
        val weightLossData = LineDataSet(weightHistoryList, "Line DataSet")
        RKChartStyles.styleLineDataSet(activity, weightLossData)
        val projectedWeightLossData = LineDataSet(projectedWeightLossList, "Moar dataset")
        RKChartStyles.styleDashedGrayLineDataSet(activity, projectedWeightLossData)
        val desiredWeightLossData = LineDataSet(desiredWeightLossList, "MOAR!")
        RKChartStyles.styleDashedLineDataSet(activity, desiredWeightLossData)

        // Sorting ascending puts the lowest minimum first; for example, minima 180, 175 and 170
        // give 170.
        val dataSetMinValues = ArrayList<Float>()
        dataSetMinValues.add(weightLossData.yMin)
        dataSetMinValues.add(projectedWeightLossData.yMin)
        dataSetMinValues.add(desiredWeightLossData.yMin)
        dataSetMinValues.sort()

        yMinimumVal = dataSetMinValues[0]

        // getLineData builds the container from the start and end dates, and the three data sets
        // are added in display order.
        val lineData = getLineData(start, end)
        lineData.addDataSet(weightLossData)
        lineData.addDataSet(projectedWeightLossData)
        lineData.addDataSet(desiredWeightLossData)

        return lineData
    }

    override fun addGraphObject() {
        super.addGraphObject()
        // Styling comes after the base class adds the chart, and touch input is turned off.
        RKChartStyles.styleLineChart(requireContext(), chart)
        chart?.setTouchEnabled(false)
    }

    /**
     * An empty history becomes one entry holding the start weight at the start date, so the array
     * always has a last element to read as the current weight.
     */
    private fun setWeightObjects(weights: List<WeightMeasurement>) {

        weightObjects = JSONArray()
        try {
            if (weights.isEmpty()) {
                val weight_magnitude = goal.startWeight.getWeightMagnitude(userUnits)
                val weightObject = JSONObject()
                weightObject.put(kWeight, weight_magnitude)
                weightObject.put(kDate, goal.startDate.time / 1000)
                weightObjects?.put(weightObject)
                return
            }
            for (weight in weights) {
                val weight_magnitude = weight.weight.getWeightMagnitude(userUnits)
                val weightObject = JSONObject()
                weightObject.put(kWeight, weight_magnitude)
                // Milliseconds are divided by 1000 to store epoch seconds.
                weightObject.put(kDate, weight.date.time / 1000)
                weightObjects?.put(weightObject)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Worked example with start 200, goal 180, current 194 and 21 days elapsed: weightLost is 6,
     * the daily rate is about 0.286, the weekly rate is 2.0, 14 remain, and the finish is today
     * plus 49 days.
     */
    private fun setGlobalsAndStatus() {
        isBlankSlate = weightObjects != null && weightObjects!!.length() == 1
        hasDeadline = goal.targetDate != null
        val startWeight = goal.startWeight.getWeightMagnitude(userUnits)
        // This equals the amount to lose, formatted with one decimal in the default locale.
        goalLossString = String.format("%.1f", startWeight - goalWeight)

        var currentWeight = 0.0
        try {
            // Reads the literal key "weight", which matches kWeight; if the read fails,
            // currentWeight stays 0.0.
            val weightObject = weightObjects!!.get(weightObjects!!.length() - 1) as JSONObject
            currentWeight = weightObject.getDouble("weight")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        weightLost = startWeight - currentWeight
        weightChangeString = String.format("%.1f", abs(weightLost))
        daysSinceGoalCreatedDate = DateTimeUtils.daysBetweenDates(goal.startDate, today)
        // When daysSinceGoalCreatedDate is 0, this division is not finite; the branch below
        // handles that case, and the weekly string is only displayed when days > 0.
        val weightLossPerDay = weightLost / daysSinceGoalCreatedDate
        weightLossPerWeekString = String.format("%.1f", weightLossPerDay * 7)
        // Weight still to lose, from the current weight down to goalWeight.
        val actualWeight = currentWeight - goalWeight
        val daysToGoal: Double
        // With no elapsed days or no loss, the observed rate cannot project a date. A goal with a
        // deadline shows its target date, and projectedFinishDate is left unchanged.
        if (daysSinceGoalCreatedDate == 0.0 || weightLossPerDay <= 0) {
            if (hasDeadline) {
                projectedFinishDateString = DateTimeUtils.formatDateLong(DateTimeUtils.getUTCDateInLocalTime(goal.targetDate), activity)
            } else {
                // Project the finish date at the maximum safe weekly loss, spread over days
                val daysToGoal = actualWeight / (Weight(kMaxSafeWeightLossPerWeek.toDouble(), Weight.WeightUnits.POUNDS).getWeightMagnitude(userUnits) / 7.0)
                // If the goal starts in the future, the projection counts from the start date
                // instead of today.
                val projectedDate = if (today!!.after(goal.startDate)) today else goal.startDate
                // toInt truncates, so 49.9 days becomes 49.
                projectedFinishDate = projectedDate?.let { DateTimeUtils.dayByAddingDays(it, daysToGoal.toInt()) }
                projectedFinishDateString = DateTimeUtils.formatDateLong(projectedFinishDate, activity)
            }
        } else {
            // Projects at the observed average daily rate, counted from today.
            daysToGoal = actualWeight / weightLossPerDay
            projectedFinishDate = today?.let { DateTimeUtils.dayByAddingDays(it, daysToGoal.toInt()) }
            projectedFinishDateString = DateTimeUtils.formatDateLong(projectedFinishDate, activity)
        }

        if (hasDeadline) {
            daysLeft = DateTimeUtils.daysBetweenDates(today, goal.targetDate)
            // A deadline of today is treated as one day left, which keeps the division finite.
            val targetWeightLossPerDay = actualWeight / (if (daysLeft == 0.0) 1.0 else daysLeft)
            neededWeightLossPerDayString = String.format("%.1f", targetWeightLossPerDay)
            neededWeightLossPerWeekString = String.format("%.1f", targetWeightLossPerDay * 7)

            // The needed weekly rate is converted to pounds to compare with
            // kMaxSafeWeightLossPerWeek. For example, 14 left over 28 days needs 3.5 per week,
            // which is over 2 and gives VeryBehind. If neither condition holds, status keeps its
            // existing value.
            val weight = Weight(targetWeightLossPerDay * 7, this.userUnits)
            if (weight.getWeightMagnitude(Weight.WeightUnits.POUNDS) > kMaxSafeWeightLossPerWeek) {
                status = GoalStatus.VeryBehind
            } else if (weightLossPerDay < targetWeightLossPerDay) {
                status = GoalStatus.Behind
            }
        }
    }


    override fun updateFirstLineText() {
        // The first line text is set in setupViewBasedOnStatus
    }

    override fun updateSecondLineText() {
        // The second line text is set in setupViewBasedOnStatus
    }


    /**
     * Joins a goal statement, a progress sentence and a status sentence into one HTML string for
     * the first line; each value is passed through getBold.
     */
    private fun setupViewBasedOnStatus() {

        var goalSummary1 = if (hasDeadline) {
            getString(R.string.weightGoalInsight_goalSummary1Deadline,
                    getBold(goalLossString!!), getBold(weightUnitsString!!), getBold(DateTimeUtils.formatDateLong(goal.targetDate, activity)))
        } else {
            getString(R.string.weightGoalInsight_goalSummary1NoDeadline, getBold(goalLossString!!), getBold(weightUnitsString!!))
        }
        goalSummary1 += " "

        var goalSummary2 = ""
        // A blank slate has no progress to report, so the progress sentence is skipped. weightLost
        // is compared exactly against 0.0.
        if (!isBlankSlate) {
            if (weightLost == 0.0) {
                goalSummary2 += getString(R.string.weightGoalInsight_goalSummary2StayedSame)
            } else if (weightLost < 0) {
                goalSummary2 += getString(R.string.weightGoalInsight_goalSummary2GainedWeight, getBold(weightChangeString!!),
                        getBold(weightUnitsString!!))
            } else {
                if (daysSinceGoalCreatedDate > 0) {
                    goalSummary2 += getString(R.string.weightGoalInsight_goalSummary2LostWeight,
                            getBold(weightChangeString!!), getBold(weightUnitsString!!), getBold(weightLossPerWeekString!!))
                } else {
                    // With zero elapsed days, this variant leaves out the weekly rate, which would
                    // not be finite.
                    goalSummary2 += getString(R.string.weightGoalInsight_goalSummary2LostWeight_zeroDays,
                            getBold(weightChangeString!!), getBold(weightUnitsString!!))
                }
            }
        }

        var goalSummary3 = goalSummary1 + goalSummary2 + " "

        // Without a deadline, a projected date appears only after some weight was lost and at
        // least one day has passed.
        if (!hasDeadline) {
            if (isBlankSlate) {
                goalSummary3 += getString(R.string.weightGoalInsight_goalSummary3BlankSlateNoDeadline)
            } else if (weightLost < 0) {
                // No projection is shown when weight was gained
            } else if (weightLost > 0 && daysSinceGoalCreatedDate > 0) {
                goalSummary3 += getString(R.string.weightGoalInsight_goalSummary3OnTrackNoDeadline, getBold(projectedFinishDateString!!))
            }
        } else {
            // VeryBehind puts its message in the second line instead of appending it, and tells
            // the user the needed rate.
            if (status == GoalStatus.VeryBehind) {
                // Both the plural quantity and the shown count use daysLeft truncated to an Int.
                val daysStr = resources.getQuantityString(R.plurals.global_days, daysLeft.toInt(), daysLeft.toInt())
                // Under a week left, the needed rate is shown per day; otherwise it is shown per
                // week.
                val wayOffTrackSummary = if (daysLeft < 7) {
                    getString(R.string.weightGoalInsight_goalSummary3WayOffTrackDay,
                            getBold(daysStr), getBold(neededWeightLossPerDayString!!), getBold(weightUnitsString!!))
                } else {
                    getString(R.string.weightGoalInsight_goalSummary3WayOffTrackWeek,
                            getBold(daysStr), getBold(neededWeightLossPerWeekString!!), getBold(weightUnitsString!!))
                }
                getBinding().secondLineText.text = Html.fromHtml(wayOffTrackSummary, Html.FROM_HTML_MODE_LEGACY)
                getBinding().secondLineText.visibility = View.VISIBLE
            } else if (isBlankSlate || status == GoalStatus.Behind) {
                goalSummary3 += getString(R.string.weightGoalInsight_goalSummary3LittleBehind,
                        getBold(neededWeightLossPerWeekString!!), getBold(weightUnitsString!!))
            } else {
                goalSummary3 += getString(R.string.weightGoalInsight_goalSummary3OnTrack)
            }
        }

        getBinding().firstLineText.text = Html.fromHtml(goalSummary3, Html.FROM_HTML_MODE_LEGACY)
    }


    /**
     * Flat line at the goal's target weight, with one entry for each day index from 0 to the day
     * count inclusive, so N days give N + 1 points.
     */
    private fun generateDesiredWeightLossEntries(startDate: Date, endDate: Date?): Single<List<Entry>> {
        return Single.fromCallable {
            val entries = ArrayList<Entry>()

            val projectedDaysBetween = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, endDate)

            val targetWeight = RKPreferenceManager.getInstance(activity).weightUnits.let { weightUnits ->
                goal.targetWeight.getWeightMagnitude(weightUnits)
            }

            for (i in 0..projectedDaysBetween) {
                entries.add(Entry(i.toFloat(), targetWeight.toFloat()))
            }

            entries
        }
    }

    /**
     * Straight line from the latest stored user weight (or the start weight when none is stored),
     * starting today and dropping to the target weight at endDate.
     */
    private fun generateProjectedWeightLossEntries(endDate: Date?): Single<List<Entry>> {
        return Single.fromCallable {
            val entries = ArrayList<Entry>()

            val mostRecentWeight = RKPreferenceManager.getInstance(activity).userWeight ?: goal.startWeight
            val targetWeight = goal.targetWeight
            val weightDifference = RKPreferenceManager.getInstance(activity).weightUnits.let { weightUnits ->
                mostRecentWeight.getWeightMagnitude(weightUnits) - targetWeight.getWeightMagnitude(weightUnits)
            }

            // Despite the "weeks" names, both counts come from positiveCalendarDaysBetweenDates,
            // so each step is one day.
            val totalWeeksBetweenDates = DateTimeUtils.positiveCalendarDaysBetweenDates(Date(), endDate)
            val startWeeksBetweenDates = DateTimeUtils.positiveCalendarDaysBetweenDates(goal.startDate, Date())

            // Per-entry drop; for example, 194 to 180 over 49 days falls about 0.286 per entry,
            // across 50 entries.
            val weeklyWeightLoss = weightDifference / totalWeeksBetweenDates
            var runningWeight = mostRecentWeight.getWeightMagnitude(RKPreferenceManager.getInstance(activity).weightUnits)

            for (i in 0..totalWeeksBetweenDates) {
                // The x value is shifted by the days since the goal start, so the projection
                // begins at today's position on the shared day axis.
                entries.add(Entry((i + startWeeksBetweenDates).toFloat(), runningWeight.toFloat()))

                runningWeight -= weeklyWeightLoss
            }

            entries
        }
    }

    /**
     * Fetches the history again and maps each measurement to the day index from startDate whose
     * calendar day matches it. Days without a measurement have no point, and several measurements
     * on one day produce several points.
     */
    private fun generateWeightHistoryEntries(startDate: Date): Single<List<Entry>> {
        val unitPreference = preferenceManager.weightUnits
        val daysBetweenDates = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, Date())
        // Comparing yyyyMMdd strings matches calendar days in the default time zone, ignoring the
        // time of day.
        val dateFormat = SimpleDateFormat("yyyyMMdd")

        return TripsModule.getWeightPersistor().getUniqueWeightHistorySinceDate(goal.startDate)
                .map { measurements ->
                    val entries = ArrayList<Entry>()

                    for (i in 0..daysBetweenDates) {
                        val date = DateTimeUtils.dayByAddingDays(startDate, i)
                        for (measurement in measurements) {
                            if (dateFormat.format(measurement.date) == dateFormat.format(date)) {
                                entries.add(Entry(i.toFloat(), measurement.weight.getWeightMagnitude(unitPreference).toFloat()))
                            }
                        }
                    }

                    entries
                }
    }

    private fun getEstFinishDateString(): Spanned {
        // A gray "estimated finish" label, followed by the projected finish date string.
        return Html.fromHtml("<font color='#888888'>" + resources.getString(R.string.weightGoalInsight_estFinish) + "</font> " + projectedFinishDateString, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Shows the total calories recorded since the goal start, loaded off the main thread and shown
     * once it arrives.
     */
    private fun setupCalorieBurnCell() {
        viewAutoDisposable.add(TripsModule.getWeightPersistor().getTotalCaloriesAfterDate(goal.startDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { totalCaloriesAfterDate: Double ->

                            with(getBinding()) {
                                this.counterSubheader.text = getString(R.string.weightGoalInsight_calorieBurnDate,
                                        DateTimeUtils.formatDateLong(goal.startDate, activity))

                                // The total is truncated to a whole number and then formatted with
                                // the locale's digit grouping; for example, 1234.9 shows as 1,234
                                // in English.
                                this.counterNumber.text = NumberFormat.getNumberInstance(resources.configuration.locale).format(totalCaloriesAfterDate.toLong())

                                this.counterCell.visibility = View.VISIBLE
                            }
                        },
                        { error ->
                            logE("error in getTotalCaloriesAfterDate subscription", error)
                        }
                )
        )

    }

    companion object {
        /**
         * Keys for the entries in weightObjects.
         */
        private val kDate = "date"
        private val kWeight = "weight"
        /**
         * In pounds per week; converted to the user's units whenever it is used for a projection.
         */
        private val kMaxSafeWeightLossPerWeek = 2


        /**
         * Stores the goal in the arguments Bundle under the key "goal".
         */
        fun newInstance(goal: WeightLossGoal): WeightLossGoalInsightFragment {
            val myFragment = WeightLossGoalInsightFragment()

            val args = Bundle()
            args.putParcelable("goal", goal)
            myFragment.arguments = args

            return myFragment
        }
    }

}
