/*
 * Shows an insight screen for a total-time goal: a line chart that compares the hours actually
 * logged against an even-paced line toward the goal, plus a summary sentence above it. initData
 * reads the goal, loads trips on an IO thread and, on the main thread, stores the trips, status,
 * projection and projected end date before calling initFinished. initFinished loads the graph and
 * fills the text lines. getAndPopulateGraphData builds the two datasets and
 * handlePopulatedGraphData puts them on the chart. The lateinit fields trips, goal and
 * projectedEndDate are set only by initData, so the chart and text code must not run before its
 * success callback has run.
 */
package com.ixmevel.callevel.goals.insights.detail

import android.os.Bundle
import android.text.Html
import com.ixmevel.callevel.core.extensions.toStringWithExactlyTwoDecimalPlaces
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.insights.BaseChartInsightFragment
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.type.totalTime.TotalTimeGoal
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.util.RKChartStyles
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.common.base.Optional
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class TotalTimeGoalInsightFragment : BaseChartInsightFragment() {

    /**
     * Stays null until getGraphObject creates it, so addGraphObject and handlePopulatedGraphData
     * skip their work while it is null.
     */
    private var chart: LineChart? = null
    private lateinit var trips: List<Trip>
    private lateinit var goal: TotalTimeGoal
    /**
     * Target total in seconds, copied from goal.duration in initData and used for the weekly pace
     * and the projection.
     */
    private var durationInSeconds: Long = 0
    private lateinit var projectedEndDate: Date
    /**
     * Set only when the goal has a visualizationTargetDate; otherwise it keeps its default of 0.
     */
    private var daysRemaining: Int = 0
    /**
     * Taken from the first value of the projection pair and used as the day offset from the start
     * date to the projected end date.
     */
    private var projectedTotalDays: Int = 0
    private var currentSecondsPerWeek: Long = 0

    companion object {
        /**
         * Stores the goal in the arguments Bundle under the key "goal" before the fragment is
         * attached.
         */
        fun newInstance(goal: TotalTimeGoal) : TotalTimeGoalInsightFragment {
            val fragment = TotalTimeGoalInsightFragment()
            val args = Bundle()
            args.putParcelable("goal", goal)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scales the goal total to a weekly amount, treating a month as 30 days and a year as 365. For
     * example, a monthly goal of 36000 s gives 36000/30 = 1200, times 7 = 8400 s, shown as 2.33
     * hours. Any other time frame returns the whole total. The integer division happens before the
     * multiply, so remainders are dropped.
     */
    private fun durationPerWeekToHitGoal(): String {
        val totalSeconds = when(goal.timeFrame){
            TimeFrame.MONTH -> (durationInSeconds/30)*7
            TimeFrame.YEAR -> (durationInSeconds/365)*7
            else -> durationInSeconds
        }.toDouble()

        return getDurationProgressString(totalSeconds)
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.fromNullable("Total Duration Goal Insights")
    }

    /**
     * Creates the chart on first call and returns the same instance afterwards.
     */
    override fun getGraphObject(): BarLineChartBase<*> {
        if (chart == null) {
            chart = LineChart(activity)
        }
        return chart as LineChart
    }

    /**
     * Builds one point per day from the visualization start through today, so there are
     * totalDaysSinceStart + 1 points. x is the day index and y is the running total of hours, even
     * though the variable is named distance. Each day scans every trip and matches on the yyyyMMdd
     * string in the default time zone. For example, trips of 1800 s on day 0 and 5400 s on day 2
     * give (0, 0.5), (1, 0.5) and (2, 2.0).
     */
    private fun generateCumulateTripDurationEntries(sortedTrips: List<Trip>): List<Entry> {
        val entries = mutableListOf<Entry>()
        val dateFormat = SimpleDateFormat("yyyyMMdd")

        val visualStartDate = goal.visualizationStartDate ?: goal.startDate
        val totalDaysSinceStart = DateTimeUtils.positiveCalendarDaysBetweenDates(visualStartDate, Date())

        // Cumulative hours up to each date
        var distance = 0.0f

        // Calculate cumulative hours for each day from the start date up to today.
        for (i in 0..totalDaysSinceStart) {
            val currentDate = DateTimeUtils.dayByAddingDays(visualStartDate, i)
            for (trip in sortedTrips) {
                val startDate = Date(trip.startDate)
                // Check if this trip happened on the current day in the loop
                if (dateFormat.format(startDate) == dateFormat.format(currentDate)) {
                    distance += trip.elapsedTimeInSeconds / 3600.0f
                }
            }

            // Add entry to list.
            entries.add(Entry(i.toFloat(), distance))
        }
        return entries
    }

    /**
     * Below one hour only the minutes are shown: 2700 s gives 0.75 h, so 45 minutes. At one hour
     * or more, hours are shown with two decimals: 5400 s gives 1.50. The minutes value is only the
     * remainder within the current hour, so it is used only in the first case.
     */
    private fun getDurationProgressString(duration: Double): String {
        val hoursFloat = duration / 3600
        val minutes = ((duration % 3600) / 60).toInt()

        return if (hoursFloat < 1)
            resources.getString(
                R.string.goalInsights_TimeFormatMinOnly,
                minutes
            )
        else resources.getString(
            R.string.goalInsights_TimeFormatHoursOnly,
            hoursFloat.toStringWithExactlyTwoDecimalPlaces()
        )
    }

    /**
     * Return an entry set populated with user recorded trips.
     */
    private fun loadActualTripDurationGraphData(): LineDataSet {
        // The cumulative loop does not need the order, because it matches trips by day.
        val sortedTrips = sortTripsByDate()

        // Create dataset from the entries
        val dataSet = LineDataSet(
            generateCumulateTripDurationEntries(sortedTrips),
            "Bar DataSet"
        )
        if (activity != null) {
            RKChartStyles.styleFilledLineDataSet(activity, dataSet)
        }
        return dataSet
    }

    /**
     * Generate estimated duration chart data.
     */
    private fun loadEstimatedFinishGraphData(startDate: Date, endDate: Date): LineDataSet {
        // Spreads goal.duration evenly over the calendar days between the two dates. Each point i
        // holds i × secondsPerDay / 3600 hours, and the point is added before the increment, so
        // the line starts at 0 and ends at the full goal. For example, 36000 s over 10 days gives
        // 3600 s per day, which is 11 points from 0 to 10 hours.
        val duration = goal.duration
        val daysTotal = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, endDate)
        val secondsPerDay = duration.toDouble() / daysTotal

        val entries = mutableListOf<Entry>()

        // Add entries to list, one entry for each day between start and target date.
        var projectedDuration = 0.0f
        for (i in 0..daysTotal) {
            entries.add(Entry(i.toFloat(), projectedDuration))
            projectedDuration += (secondsPerDay / 3600).toFloat()
        }

        // Create dataset from the entries
        val dataSet = LineDataSet(entries, "Line DataSet")
        if (activity != null) {
            RKChartStyles.styleDashedLineDataSet(activity, dataSet)
        }
        return dataSet
    }

    /**
     * Sort the list of given trips by date, in ascending order.
     */
    private fun sortTripsByDate(): List<Trip> {
        // Copies the field into a new list and sorts that copy. Trips with the same uuid compare
        // as equal; all others are ordered by start timestamp, earliest first.
        val listCopy = ArrayList(trips)
        return listCopy.sortedWith { lhs: Trip, rhs: Trip ->
            when {
                lhs.uuid == rhs.uuid -> 0 // Compare trips by UUID
                else -> Date(lhs.startDate).compareTo(Date(rhs.startDate))
            }
        }
    }

    /**
     * Styling is applied after super.addGraphObject() and only if the chart already exists.
     */
    override fun addGraphObject() {
        super.addGraphObject()

        chart?.let { it ->
            RKChartStyles.styleLineChart(requireContext(), it)

            // The chart is display-only.
            it.setTouchEnabled(false)
        }
    }

    /**
     * Loads the graph first, then fills both text lines.
     */
    override fun initFinished() {
        loadGraphWithData()
        updateFirstLineText()
        updateSecondLineText()
    }

    override fun getAndPopulateGraphData(): Single<out ChartData<*>> {

        return Single.fromCallable {
            val startDate = goal.visualizationStartDate ?: goal.startDate
            // Recurring goals use visualizationTargetDate and all other goals use targetDate.
            // Either one falls back to projectedEndDate, so initData must have set it first. Both
            // datasets use the day index counted from the same startDate, so their x values line
            // up.
            val targetDate = when(goal.type) {
                GoalType.TOTAL_TIME_RECURRING -> {
                    goal.visualizationTargetDate ?: projectedEndDate
                }
                else -> {
                    goal.targetDate ?: projectedEndDate
                }
            }

            val estimatedFinishEntries = loadEstimatedFinishGraphData(startDate, targetDate)

            val tripDurationEntries = loadActualTripDurationGraphData()

            val chart = getLineData(startDate, targetDate)

            // The estimated line is added before the actual one.
            chart.addDataSet(estimatedFinishEntries)
            chart.addDataSet(tripDurationEntries)

            return@fromCallable chart
        }
    }

    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        /** Using local class formatter to convert to formatted values */
        val formatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return getEntryFormattedValue(value, coordinatesValues, months)
            }
        }

        chart?.let { chart ->
            chart.axisLeft.axisMaximum = chartData.yMax
            chart.axisLeft.axisMinimum = chartData.yMin
            val xaxis = chart.xAxis
            xaxis?.valueFormatter = formatter

            // The cast requires the data built in getAndPopulateGraphData to be a LineData.
            chart.data = chartData as LineData
            RKChartStyles.animateAreaChart(chart)
        }
    }

    override fun initData() {
        goal = getCurrentGoal() as TotalTimeGoal
        durationInSeconds = goal.duration
        val date: Date = (goal.visualizationStartDate ?: goal.startDate)
        autoDisposable.add(Single.fromCallable {
            // A goal with no activityType skips the query and uses an empty trip list.
            goal.activityType?.run {
                return@fromCallable TripsModule.tripsPersister
                    .getTripsAfterDateWithActivityType(date, this)
            } ?: emptyList()

        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    this.trips = it
                    status = GoalManager.getTotalTimeGoalStatus(goal)

                    // The projection is computed from the loaded trips, the visualization start
                    // date and the goal total. The first value is a day count and the second is
                    // seconds per week.
                    val projection =
                        GoalManager.projectCumulativeRecurringDurationProgress(
                            it,
                            date,
                            durationInSeconds
                        )

                    this.projectedTotalDays = projection.first
                    this.currentSecondsPerWeek = projection.second

                    val projectedDate =
                        DateTimeUtils.dayByAddingDays(date, projectedTotalDays)
                    projectedEndDate = projectedDate

                    goal.visualizationTargetDate?.also { targetDate ->
                        val today = Date()
                        daysRemaining =
                            DateTimeUtils.daysBetweenDates(today, targetDate)
                    }

                    // The result may arrive after the fragment is detached. initFinished calls
                    // requireContext and getString, which need an attached fragment.
                    if (isAdded) {
                        initFinished()
                    }
                },
                {
                    // On failure the error is only logged. initFinished never runs, so the
                    // lateinit fields stay unset.
                    LogUtil.e("Error fetching trips", it)
                }
            ))
    }

    override fun updateSecondLineText() {
    }

    override fun updateFirstLineText() {
        //Update first Line
        val builder = StringBuilder()

        //Duration to display
        val smallTotalTime = goal.getDurationString(requireContext())
        //Date if available
        var smallTargetDate = ""
        // The dated wording is used only for non-recurring goals that have a targetDate. Recurring
        // goals always get the undated wording. An activity type outside the five listed adds an
        // empty sentence.
        if (goal.targetDate != null && goal.type == GoalType.TOTAL_TIME_NON_RECURRING) {
            /**   TOTAL_TIME goal has targetDate */
            smallTargetDate = DateTimeUtils.formatDateLong(goal.targetDate, requireContext())
            builder.append(
                when (goal.activityType) {
                    ActivityType.RUN -> getString(
                        R.string.goalInsights_TotalTimeGoalWithDate_RUN,
                        getBold(smallTotalTime), getBold(smallTargetDate)
                    )
                    ActivityType.BIKE -> getString(
                        R.string.goalInsights_TotalTimeGoalWithDate_BIKE,
                        getBold(smallTotalTime), getBold(smallTargetDate)
                    )
                    ActivityType.WALK -> getString(
                        R.string.goalInsights_TotalTimeGoalWithDate_WALK,
                        getBold(smallTotalTime), getBold(smallTargetDate)
                    )
                    ActivityType.SWIMMING -> getString(
                        R.string.goalInsights_TotalTimeGoalWithDate_SWIM,
                        getBold(smallTotalTime), getBold(smallTargetDate)
                    )
                    ActivityType.WHEELCHAIR -> getString(
                        R.string.goalInsights_TotalTimeGoalWithDate_WHEEL,
                        getBold(smallTotalTime), getBold(smallTargetDate)
                    )
                    else -> ""
                }
            )
        } else {
            /**   TOTAL_TIME goal has no targetDate */
            builder.append(
                when (goal.activityType) {
                    ActivityType.RUN -> getString(
                        R.string.goalInsights_TotalTimeGoalWithoutDate_RUN,
                        getBold(smallTotalTime)
                    )
                    ActivityType.BIKE -> getString(
                        R.string.goalInsights_TotalTimeGoalWithoutDate_BIKE,
                        getBold(smallTotalTime)
                    )
                    ActivityType.WALK -> getString(
                        R.string.goalInsights_TotalTimeGoalWithoutDate_WALK,
                        getBold(smallTotalTime)
                    )
                    ActivityType.SWIMMING -> getString(
                        R.string.goalInsights_TotalTimeGoalWithoutDate_SWIM,
                        getBold(smallTotalTime)
                    )
                    ActivityType.WHEELCHAIR -> getString(
                        R.string.goalInsights_TotalTimeGoalWithoutDate_WHEEL,
                        getBold(smallTotalTime)
                    )
                    else -> ""
                }
            )
        }
        // The pace sentence is always appended. An unsupported activity type gets the fallback
        // message instead.
        val durationPerWeek = durationPerWeekToHitGoal()

        when (goal.activityType) {
            ActivityType.RUN -> getString(R.string.goalInsights_totalTimeRun, durationPerWeek)
            ActivityType.BIKE -> getString(R.string.goalInsights_totalTimeBike, durationPerWeek)
            ActivityType.WALK -> getString(R.string.goalInsights_totalTimeWalk, durationPerWeek)
            ActivityType.SWIMMING -> getString(R.string.goalInsights_totalTimeSwim, durationPerWeek)
            ActivityType.WHEELCHAIR -> getString(R.string.goalInsights_totalTimeWheel, durationPerWeek)
            else -> getString(R.string.goalInsight_durationGoalActivityUnsupported)
        }
            .also {
                builder.append(" $it")

            }




        // The built string is parsed as HTML so that the markup returned by getBold renders in the
        // text view.
        getBinding().firstLineText.text = Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY)


        // The y values on the chart are hours, which is why the title uses the hours string.
        getBinding().graphTitle.text = getString(R.string.goals_hours)
    }
}
