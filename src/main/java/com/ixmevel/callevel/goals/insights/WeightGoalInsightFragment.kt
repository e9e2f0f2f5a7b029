/*
 * Shows progress toward a weight-loss goal as summary text, a projected finish date, a calorie
 * counter and a three-line chart. initData loads the weight history since the goal start and
 * passes it to setWeightObjects, which turns it into JSON records in the user's units.
 * setGlobalsAndStatus then works out the loss so far, the rate, the remaining loss, the finish
 * date and the inherited status. initFinished then fills the view and starts the graph load, the
 * calorie query and the summary. setGlobalsAndStatus must run before the graph and the summary,
 * because they read its fields with !!.
 */
package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.format.DateUtils
import android.view.View
import androidx.core.text.HtmlCompat
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.loseWeight.LoseWeightGoal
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
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Fills the BaseChartInsightFragment hooks. Most fields are written once by setGlobalsAndStatus
 * and then read by the view and graph code.
 */
class WeightGoalInsightFragment : BaseChartInsightFragment() {

    /**
     * Created lazily by getGraphObject, so it stays null until the base class first asks for the
     * graph.
     */
    private var chart: LineChart? = null
    /**
     * Assigned in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var goal: LoseWeightGoal
    private var weightUnitsString: String? = null
    /**
     * The target weight in the user's units: the start weight minus the amount to lose, set in
     * initData.
     */
    private var goalWeight: Double = 0.0

    /**
     * Records of the form {weight, date in epoch seconds}. After setWeightObjects it always holds
     * at least one record.
     */
    private var weightObjects: JSONArray? = null
    /**
     * Start weight minus latest weight. A positive value means weight was lost, a negative value
     * means weight was gained.
     */
    private var weightLost: Double = 0.0
    private var daysSinceGoalCreatedDate: Double = 0.0
    private var weightLossPerWeekString: String? = null
    private var hasDeadline = false
    private var daysLeft: Double = 0.0
    private var goalLossString: String? = null
    private var neededWeightLossPerWeekString: String? = null
    private var neededWeightLossPerDayString: String? = null
    private var weightChangeString: String? = null
    private var projectedFinishDate: Date? = null
    private var projectedFinishDateString: String? = null
    private var today: Date? = null
    /**
     * True when exactly one record exists, either the single synthetic start record or one real
     * measurement.
     */
    private var blankSlate: Boolean = false
    private var userUnits: Weight.WeightUnits? = null
    /**
     * Written inside the zip function of getAndPopulateGraphData and read later by
     * handlePopulatedGraphData for the left axis.
     */
    private var yMinimumVal: Float = 0.toFloat()

    /**
     * Puts the gray "est. finish" label in front of the date text that setGlobalsAndStatus
     * computed.
     */
    private val estFinishDateString: Spanned
        get() = Html.fromHtml(
                "<font color='" + "#888888" + "'>" + this.resources
                        .getString(R.string.weightGoalInsight_estFinish) + "</font> " + projectedFinishDateString,
                HtmlCompat.FROM_HTML_MODE_LEGACY
        )

    override fun getViewEventName(): Optional<String> =
        Optional.fromNullable("app.weight.goal.insight")

    /**
     * Builds a flat line at the target weight with one entry per day index. For example, a 10-day
     * span gives 11 entries at x = 0..10, all with the same y.
     */
    private fun generateDesiredWeightLossEntries(
            startDate: Date,
            endDate: Date?
    ): Single<List<Entry>> {
        return Single.fromCallable {
            val entries = ArrayList<Entry>()

            val days = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, endDate)
            val weightUnits = RKPreferenceManager.getInstance(activity).weightUnits
            val weightMagnitude =
                    goal.targetWeight.getWeightMagnitude(weightUnits).toDouble()

            // The range is inclusive, so both the start day and the end day get a point.
            for (i in 0..days) {
                entries.add(Entry(i.toFloat(), weightMagnitude.toFloat()))
            }

            entries
        }
    }

    /**
     * Builds a straight line from the current weight today down to the target weight at endDate.
     * The x values are offset by the days already elapsed, so the line starts at today's position
     * on the same axis as the history.
     */
    private fun generateProjectedWeightLossEntries(endDate: Date?): Single<List<Entry>> {
        return Single.fromCallable {
            val entries = ArrayList<Entry>()
            // Prefers the weight stored in preferences and falls back to the goal's start weight.
            var startWeight = RKPreferenceManager.getInstance(activity).userWeight
            if (startWeight == null) {
                startWeight = goal.startWeight
            }
            val targetWeight = goal.targetWeight

            val weightUnits = RKPreferenceManager.getInstance(activity).weightUnits
            val projectedWeightLoss =
                    startWeight.getWeightMagnitude(weightUnits) - targetWeight.getWeightMagnitude(weightUnits)
            val days = DateTimeUtils.positiveCalendarDaysBetweenDates(Date(), endDate)
            val baseDays = DateTimeUtils.positiveCalendarDaysBetweenDates(goal.startDate, Date())
            // Example: 200 down to 180 over 40 days gives a step of 0.5, so the 41 points run from
            // 200 down to 180.
            val dailyWeightDecrement = projectedWeightLoss / days
            var weight = startWeight.getWeightMagnitude(weightUnits)

            for (i in 0..days) {
                entries.add(Entry((baseDays + i).toFloat(), weight.toFloat()))
                weight -= dailyWeightDecrement
            }

            entries
        }
    }

    /**
     * For each day index from startDate to now, adds one entry for every measurement logged on
     * that calendar day. Several measurements on the same day give several entries at the same x.
     */
    private fun generateWeightHistoryEntries(startDate: Date): Single<List<Entry>> {
        val weightUnits = preferenceManager.weightUnits
        val days =
                DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, Date())

        // Formatting both dates as yyyyMMdd in the default time zone compares calendar days and
        // ignores the time of day.
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        return TripsModule.getWeightPersistor()
                .getUniqueWeightHistorySinceDate(goal.startDate).map { weightMeasurements ->
                    val entries = ArrayList<Entry>()

                    for (i in 0..days) {
                        val day = DateTimeUtils.dayByAddingDays(startDate, i)

                        for (item in weightMeasurements) {

                            // True when this measurement falls on day i.
                            val future =
                                    dateFormat.format(item.getDate()) == dateFormat.format(day)
                            if (future) {
                                val weight = item.weight.getWeightMagnitude(weightUnits)
                                entries.add(Entry(i.toFloat(), weight.toFloat()))
                            }
                        }
                    }
                    entries
                }
    }

    /**
     * Requires that weightObjects is non-empty and that today and userUnits are set. Fills the
     * summary strings, projectedFinishDate and status used by initFinished and the graph.
     */
    private fun setGlobalsAndStatus() {
        // A single record means there is no trend yet, so the summary text treats it specially.
        blankSlate = weightObjects != null && weightObjects!!.length() == 1

        hasDeadline = goal.targetDate != null

        val startWeight = goal.startWeight
        val startWeightMagnitude = startWeight.getWeightMagnitude(userUnits).toDouble()
        // Because goalWeight is the start weight minus amountToLose, this equals the amount to
        // lose in the user's units.
        val goalLossMagnitude = startWeightMagnitude - goalWeight

        goalLossString = String.format("%.1f", goalLossMagnitude)

        var latestWeightMagnitude = 0.0
        try {
            // Takes the last record in array order as the latest weight. A JSON failure leaves it
            // at 0.0.
            val jsonObject = weightObjects!!.get(weightObjects!!.length() - 1) as JSONObject
            latestWeightMagnitude = jsonObject.getDouble(kWeight)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }

        // Example: a start of 200 and a latest weight of 195 give weightLost 5 and the string
        // "5.0".
        val change = startWeightMagnitude - latestWeightMagnitude
        weightLost = change
        weightChangeString = String.format("%.1f", Math.abs(change))
        daysSinceGoalCreatedDate =
                DateTimeUtils.daysBetweenDates(goal.startDate, today).toDouble()

        // When zero days have passed this division gives infinity or NaN. The branch below tests
        // for zero days before projecting from this rate.
        val weightLossPerDay = weightLost / daysSinceGoalCreatedDate
        val weightLossPerWeek = weightLossPerDay * 7
        weightLossPerWeekString = String.format("%.1f", weightLossPerWeek)

        // The weight still to lose, measured from the latest weight rather than the start weight.
        val expectedWeightLoss = latestWeightMagnitude - goalWeight

        // Used when there is no usable rate: either no days have passed or the weight has not gone
        // down.
        if (daysSinceGoalCreatedDate == 0.0 || weightLossPerDay <= 0) {
            // No positive loss rate to project from yet

            if (hasDeadline) {
                // With a deadline, the target date itself is shown as the finish date.
                this.projectedFinishDateString = DateTimeUtils.formatDateLong(
                        DateTimeUtils.getUTCDateInLocalTime(goal.targetDate),
                        activity
                )
            } else {
                // Compute estimate assuming 2lb a week loss

                val maxWeeklyLoss = Weight(
                        kMaxSafeWeightLossPerWeek.toDouble(),
                        Weight.WeightUnits.POUNDS
                ).getWeightMagnitude(userUnits).toDouble()
                // Example: 2 lb a week is about 0.286 lb a day, so 10 lb remaining gives 35 days.
                // toInt truncates toward zero.
                val daysToGo = (expectedWeightLoss / (maxWeeklyLoss / 7.0)).toInt()

                // Counts from whichever is later, today or the goal start, so a goal that starts
                // in the future is not projected from before it begins.
                val referenceDate =
                        if (today!!.after(goal.startDate)) today else goal.startDate
                this.projectedFinishDate = DateTimeUtils.dayByAddingDays(referenceDate, daysToGo)
                this.projectedFinishDateString = DateTimeUtils.formatDateLong(
                        this.projectedFinishDate,
                        activity
                )
            }
        } else {
            // Example: losing 0.5 a day with 10 remaining gives 20 days after today. Truncation
            // can make the estimate slightly early.
            val daysToGo = (expectedWeightLoss / weightLossPerDay).toInt()
            this.projectedFinishDate = DateTimeUtils.dayByAddingDays(today, daysToGo)
            this.projectedFinishDateString =
                    DateTimeUtils.formatDateLong(this.projectedFinishDate, activity)
        }

        // Only goals with a deadline get a pace check. Without one, status is left as the base
        // class set it.
        if (hasDeadline) {
            daysLeft = DateTimeUtils.daysBetweenDates(today, goal.targetDate).toDouble()
            // Example: 6 remaining over 30 days gives 0.2 a day and 1.4 a week.
            val neededDailyLoss = expectedWeightLoss / daysLeft
            neededWeightLossPerDayString = String.format("%.1f", neededDailyLoss)
            neededWeightLossPerWeekString =
                    String.format("%.1f", neededDailyLoss * 7)

            val neededWeeklyLoss = neededDailyLoss * 7

            // Converts the needed weekly loss to pounds so it can be compared with the 2 lb limit,
            // whatever the user's units are.
            if (Weight(
                            neededWeeklyLoss,
                            userUnits
                    ).getWeightMagnitude(Weight.WeightUnits.POUNDS) > kMaxSafeWeightLossPerWeek
            ) {
                status = GoalStatus.VeryBehind
            } else if (weightLossPerDay < neededDailyLoss) {
                // Behind only when the current daily rate is below the needed rate and the needed
                // pace is within the limit.
                status = GoalStatus.Behind
            }
        }
    }

    /**
     * Rebuilds weightObjects from scratch. With no measurements it adds one record for the start
     * weight at the goal's start date, so later code always finds a latest record.
     */
    private fun setWeightObjects(weightMeasurements: List<WeightMeasurement>) {
        weightObjects = JSONArray()

        try {
            //if the list is empty, create an item for the start weight and date
            if (weightMeasurements.isEmpty()) {
                val startWeight = goal.startWeight
                val weightMagnitude = startWeight.getWeightMagnitude(userUnits).toDouble()

                val object1 = JSONObject()
                object1.put(kWeight, weightMagnitude)
                // Stores the date as whole epoch seconds; integer division drops the milliseconds.
                object1.put(kDate, goal.startDate.time / DateUtils.SECOND_IN_MILLIS)
                weightObjects!!.put(object1)
            } else {

                for (measurement in weightMeasurements) {

                    val weight = measurement.weight
                    val object1 = JSONObject()
                    val weightMagnitude = weight.getWeightMagnitude(userUnits).toDouble()
                    object1.put(kWeight, weightMagnitude)
                    object1.put(
                            kDate,
                            measurement.date.time / DateUtils.SECOND_IN_MILLIS
                    )
                    weightObjects!!.put(object1)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Queries the total calories since the goal start on the io scheduler and fills the counter
     * cell on the main thread. The cell only becomes visible on success; errors are only logged.
     */
    private fun setupCalorieBurnCell() {
        viewAutoDisposable.add(
                TripsModule.getWeightPersistor()
                        .getTotalCaloriesAfterDate(goal.startDate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { d ->
                                    binding.counterSubheader.text = getString(
                                            R.string.weightGoalInsight_calorieBurnDate,
                                            DateTimeUtils.formatDateLong(
                                                    goal.startDate,
                                                    activity
                                            )
                                    )
                                    // Formats with the device locale's grouping separators after
                                    // truncating to a whole number.
                                    binding.counterNumber.text =
                                            NumberFormat.getNumberInstance(
                                                    this.resources.configuration.locale
                                            ).format(d.toLong())
                                    binding.counterCell.visibility = View.VISIBLE
                                },
                                { throwable ->
                                    logE("error in getTotalCaloriesAfterDate subscription", throwable)
                                }
                        )
        )
    }

    /**
     * Builds up to three sentences: the goal itself, the weight change so far, and the pace or
     * outlook. Each sentence is appended after a space and the whole text is rendered as HTML.
     */
    private fun setupViewBasedOnStatus() {
        var status: String
        if (hasDeadline) {
            status = getString(
                    R.string.weightGoalInsight_goalSummary1Deadline,
                    getBold(goalLossString!!),
                    getBold(weightUnitsString!!),
                    getBold(DateTimeUtils.formatDateLong(goal.targetDate, activity))
            )
        } else {
            status = getString(
                    R.string.weightGoalInsight_goalSummary1NoDeadline,
                    getBold(goalLossString!!),
                    getBold(weightUnitsString!!)
            )
        }

        status += " "
        //now add info about the weight change status of the user.
        if (!blankSlate) {
            if (weightLost == 0.0) {
                status += getString(R.string.weightGoalInsight_goalSummary2StayedSame)
            } else if (weightLost < 0) {
                status += getString(
                        R.string.weightGoalInsight_goalSummary2GainedWeight,
                        getBold(weightChangeString!!),
                        getBold(weightUnitsString!!)
                )
            } else {
                // The loss rate is only quoted once at least one day has passed, because otherwise
                // the per-week figure comes from a division by zero.
                status += if (daysSinceGoalCreatedDate > 0) {
                    getString(
                            R.string.weightGoalInsight_goalSummary2LostWeight,
                            getBold(weightChangeString!!),
                            getBold(weightUnitsString!!),
                            getBold(weightLossPerWeekString!!)
                    )
                } else {
                    getString(
                            R.string.weightGoalInsight_goalSummary2LostWeight_zeroDays,
                            getBold(weightChangeString!!),
                            getBold(weightUnitsString!!)
                    )
                }
            }
        }

        status += " "
        //now add info about the goal status
        if (hasDeadline) {
            // When the required pace is over the limit, the warning goes to the second text line
            // instead of the summary.
            if (this.status === GoalStatus.VeryBehind) {

                // Uses a plural resource, so that one day and several days read correctly.
                val days =
                        resources.getQuantityString(R.plurals.global_days, daysLeft.toInt(), daysLeft.toInt())
                val failString: String
                // With under a week left, the needed loss is given per day rather than per week.
                if (daysLeft < 7) { //instruct to lose that in a day.
                    failString = getString(
                            R.string.weightGoalInsight_goalSummary3WayOffTrackDay,
                            getBold(days),
                            getBold(neededWeightLossPerDayString!!),
                            getBold(weightUnitsString!!)
                    )
                } else { //instruct to lose that in a week.
                    failString = getString(
                            R.string.weightGoalInsight_goalSummary3WayOffTrackWeek,
                            getBold(days),
                            getBold(neededWeightLossPerWeekString!!),
                            getBold(weightUnitsString!!)
                    )
                }

                binding.secondLineText.text = Html.fromHtml(failString, HtmlCompat.FROM_HTML_MODE_LEGACY)
                binding.secondLineText.visibility = View.VISIBLE
            } else if (blankSlate || this.status === GoalStatus.Behind) {
                status += getString(
                        R.string.weightGoalInsight_goalSummary3LittleBehind,
                        getBold(neededWeightLossPerWeekString!!),
                        getBold(weightUnitsString!!)
                )
            } else {
                status += getString(R.string.weightGoalInsight_goalSummary3OnTrack)
            }
        } else { //no deadline!

            if (blankSlate) {
                status += getString(R.string.weightGoalInsight_goalSummary3BlankSlateNoDeadline)
            } else if (weightLost < 0) {//user gained weight; no estimate to goal
            } else if (weightLost > 0 && daysSinceGoalCreatedDate > 0) {
                status += getString(
                        R.string.weightGoalInsight_goalSummary3OnTrackNoDeadline,
                        getBold(projectedFinishDateString!!)
                )
            }
        }

        binding.firstLineText.text = Html.fromHtml(status, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Returns the same LineChart on every call after the first one creates it.
     */
    override fun getGraphObject(): LineChart {
        return chart ?: LineChart(activity).also { chart = it }
    }

    override fun addGraphObject() {
        super.addGraphObject()
        // Styling runs after super.addGraphObject; touch is turned off, which disables
        // highlighting and dragging.
        RKChartStyles.styleLineChart(requireContext(), chart)
        chart?.setTouchEnabled(false)
    }

    /**
     * Zips the history, projected and desired series into one LineData. The two fromCallable
     * series run their work when the result is subscribed to.
     */
    override fun getAndPopulateGraphData(): Single<out ChartData<*>> {
        val startDate = goal.startDate
        // Non-null after setGlobalsAndStatus: a goal without a deadline always gets
        // projectedFinishDate set in one of its branches.
        val goalEndDate = goal.targetDate ?: projectedFinishDate

        val singleWeightHistory = generateWeightHistoryEntries(startDate)
        val singleProjectedWeightLoss = generateProjectedWeightLossEntries(
                goalEndDate
        )
        val singleDesiredWeightLoss =
                generateDesiredWeightLossEntries(startDate, goalEndDate)

        // Emits only after all three sources succeed. If any of them fails, the zipped result
        // fails.
        return Single.zip(
                singleWeightHistory,
                singleProjectedWeightLoss,
                singleDesiredWeightLoss,
                Function3<List<Entry>, List<Entry>, List<Entry>, LineData> { weightHistoryList, projectedWeightLossList, desiredWeightLossList ->
                        val yValsWeightLoss = LineDataSet(
                            weightHistoryList,
                            "Line DataSet"
                        )
                    RKChartStyles.styleLineDataSet(
                            activity,
                            yValsWeightLoss
                    )

                        val yValsProjectedWeightLoss = LineDataSet(
                            projectedWeightLossList,
                            "Moar dataset"
                        )
                    RKChartStyles.styleDashedGrayLineDataSet(
                            activity,
                            yValsProjectedWeightLoss
                    )

                        val yValsDesiredWeightLoss = LineDataSet(
                            desiredWeightLossList,
                            "MOAR!"
                        )
                    RKChartStyles.styleDashedLineDataSet(
                            activity,
                            yValsDesiredWeightLoss
                    )

                        // The lowest minimum of the three series becomes the bottom of the y axis,
                        // so no line is cut off.
                        val yAxisVals = ArrayList<Float>()
                        yAxisVals.add(yValsWeightLoss.yMin)
                        yAxisVals.add(yValsProjectedWeightLoss.yMin)
                        yAxisVals.add(yValsDesiredWeightLoss.yMin)

                        yAxisVals.sort()

                    yMinimumVal = yAxisVals[0]

                        // getLineData from the base class sets up the x range from start to end
                        // before the three sets are added.
                        val lineData = getLineData(startDate, goalEndDate!!)
                        lineData.addDataSet(yValsWeightLoss)
                        lineData.addDataSet(yValsProjectedWeightLoss)
                        lineData.addDataSet(yValsDesiredWeightLoss)
                    lineData
                })
    }

    /**
     * Applies the axis bounds, the x-label formatter and the data, then animates. It reads
     * yMinimumVal, which the zip in getAndPopulateGraphData has already set.
     */
    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        val valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Day-index x values are turned into labels through the base class's
                // coordinatesValues and months.
                return getEntryFormattedValue(value, coordinatesValues, months)
            }
        }

        chart?.axisLeft?.axisMinimum = yMinimumVal
        chart?.axisLeft?.axisMaximum = chartData.yMax
        chart?.description?.isEnabled = false
        chart?.xAxis?.valueFormatter = valueFormatter

        chart?.data = chartData as LineData
        chart?.xAxis?.setLabelCount(4)
        RKChartStyles.animateLineChart(chart)
    }

    /**
     * The first line is built by setupViewBasedOnStatus instead.
     */
    override fun updateFirstLineText() {
        // Nothing Needed
    }

    /**
     * The second line is only set by setupViewBasedOnStatus when status is VeryBehind.
     */
    override fun updateSecondLineText() {
        // Nothing Needed
    }

    /**
     * Requisite hooks for sub-classing
     */

    override fun initData() {
        // Throws ClassCastException if the current goal is not a LoseWeightGoal.
        goal = currentGoal as LoseWeightGoal

        userUnits = RKPreferenceManager.getInstance(activity).weightUnits
        val startWeight = goal.startWeight
        // Example: a start of 200 lb and 20 lb to lose give a goal weight of 180 in the user's
        // units.
        goalWeight = startWeight.getWeightMagnitude(userUnits).toDouble() - goal.amountToLose.getWeightMagnitude(
                userUnits
        ).toDouble()

        viewAutoDisposable.add(
                TripsModule.getWeightPersistor().getUniqueWeightHistorySinceDate(goal.startDate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { weights ->
                                    setWeightObjects(weights)
                                    // The history can arrive after the fragment has been detached,
                                    // so the UI work is skipped when it is no longer added.
                                    if (isAdded) {
                                        setGlobalsAndStatus()
                                        initFinished()
                                    }
                                },
                                { e -> logE("Error getting weight history", e) })
        )
    }

    /**
     * The graph load and the summary read values from setGlobalsAndStatus, so this must follow it.
     */
    override fun initFinished() {
        binding.graphTitle.text =
                getString(R.string.goalInsights_weightGoalGraphTitle)
        binding.finishDate.visibility = View.VISIBLE
        binding.updateWeightButton.visibility = View.VISIBLE
        binding.finishDate.text = estFinishDateString
        loadGraphWithData()
        setupCalorieBurnCell()
        setupViewBasedOnStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.secondLineText.visibility = View.GONE
        // Captured once; setGlobalsAndStatus uses it with !!, so every calculation refers to the
        // same moment.
        today = Date()
        // userUnits must already be set by initData, otherwise the !! throws.
        weightUnitsString = userUnits!!.getUiString(context)
        binding.updateWeightButton.setOnClickListener {
            // Opens the weight entry screen for this goal with request code 1001.
            startActivityForResult(
                    GoalsModule.goalsModuleDependenciesProvider
                            .getWeightActivityIntent(goal),
                    1001)
        }
    }

    companion object {

        private const val kDate = "date"

        private const val kWeight = "weight"

        /**
         * Expressed in pounds and converted to the user's units wherever it is used.
         */
        private const val kMaxSafeWeightLossPerWeek = 2

        /**
         * Stores the goal under the "goal" key of the arguments bundle.
         */
        fun newInstance(goal: LoseWeightGoal): WeightGoalInsightFragment {
            val fragment = WeightGoalInsightFragment()
            val args = Bundle()
            args.putParcelable("goal", goal)
            fragment.arguments = args
            return fragment
        }
    }
}
