/*
 * Shows progress insights for a total-time goal as a line chart and a text summary. initData loads
 * the goal's trips on the io scheduler, then on the main thread stores the trips, status and
 * projection results and calls initFinished. initFinished draws the graph and fills the text. The
 * overridden chart hooks build a dashed even-pace line toward the end date and a filled line of
 * cumulative hours actually logged. The lateinit fields goal, trips and projectedEndDate are set
 * only in initData, so every graph and text method depends on that load having succeeded.
 */
package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.text.Html
import com.ixmevel.callevel.core.extensions.toStringWithExactlyTwoDecimalPlaces
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalManager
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
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class TotalTimeGoalInsightFragment : BaseChartInsightFragment() {
    /**
     * Filled only in initData's success callback; sorted copies are made from it and it is never
     * changed in place.
     */
    private lateinit var trips: List<Trip>
    private lateinit var goal: TotalTimeGoal
    /**
     * Goal duration in seconds, used for the per-week pace in the summary text.
     */
    private var durationInSeconds: Long = 0
    /**
     * The chart start date plus projectedTotalDays; it is the fallback chart end when the goal has
     * no target date.
     */
    private lateinit var projectedEndDate: Date
    /**
     * Second element of the projection pair from GoalManager, in seconds per week.
     */
    private var currentSecondsPerWeek: Long = 0
    private var projectedTotalDays: Int = 0

    /**
     * Created lazily by getGraphObject and then reused.
     */
    private var chart: LineChart? = null
    /**
     * Set only when the goal has a visualizationTargetDate; otherwise it stays 0.
     */
    private var daysRemaining: Int = 0

    companion object {
        /**
         * Stores the goal in the arguments bundle under the key "goal".
         */
        fun newInstance(goal: TotalTimeGoal): TotalTimeGoalInsightFragment {
            val fragment = TotalTimeGoalInsightFragment()
            val args = Bundle()
            args.putParcelable("goal", goal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.fromNullable("Total Duration Goal Insights")
    }

    override fun initData() {
        // The cast throws if currentGoal is not a TotalTimeGoal.
        goal = currentGoal as TotalTimeGoal
        durationInSeconds = goal.duration
        // A visualization start date overrides the goal's start date; the same choice is repeated
        // in getAndPopulateGraphData and generateCumulateTripDurationEntries, so x index 0 is the
        // same day for every line.
        val date = if (goal.visualizationStartDate == null) goal.startDate else goal.visualizationStartDate!!
        autoDisposable.add(
            Single.fromCallable {
                val activityType = goal.activityType
                // When the goal has no activity type, no query runs and the chart works from an
                // empty trip list.
                when {
                    activityType != null -> TripsModule.tripsPersister
                            .getTripsAfterDateWithActivityType(date, activityType)
                    else -> emptyList()
                }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ trips ->
                        this.trips = trips
                        status = GoalManager.getTotalTimeGoalStatus(goal)
                        // Returns a pair: the projected number of days to reach the duration from
                        // the start date, and the current seconds per week.
                        val timeProjections = GoalManager.newInstance(requireContext()).projectCumulativeRecurringDurationProgress(
                            trips,
                            date,
                            durationInSeconds)
                        projectedTotalDays = timeProjections.first
                        currentSecondsPerWeek = timeProjections.second
                        projectedEndDate = DateTimeUtils.dayByAddingDays(date, projectedTotalDays)

                        if (goal.visualizationTargetDate != null) {
                            val currentDate = Date()
                            daysRemaining = DateTimeUtils.daysBetweenDates(currentDate, goal.visualizationTargetDate)
                        }

                        // The result arrives asynchronously, so initFinished, which needs context
                        // and views, runs only if the fragment is still attached.
                        if (isAdded) {
                            initFinished()
                        }
                    }) {
                        // Failures are only logged; trips stays uninitialized and initFinished is
                        // not called.
                        LogUtil.e("Error fetching trips", it)
                    })
    }

    override fun getGraphObject(): BarLineChartBase<*> {
        // Returns the cached chart if it exists; otherwise it creates one on the activity and
        // caches it.
        return chart ?: run {
            chart = LineChart(activity)
            chart as LineChart
        }
    }

    override fun getAndPopulateGraphData(): Single<out ChartData<*>> {
        // Reads the lateinit fields, so it is valid only after initData has succeeded.
        return Single.fromCallable {
            val startDate = if (goal.visualizationStartDate == null) goal.startDate else goal.visualizationStartDate!!
            // Recurring goals end at their visualization target date and other goals at their
            // target date; both fall back to projectedEndDate.
            val endDate = when (goal.type) {
                GoalType.TOTAL_TIME_RECURRING -> goal.visualizationTargetDate ?: projectedEndDate
                else -> goal.targetDate ?: projectedEndDate
            }
            val estimatedFinishDataSet = loadEstimatedFinishGraphData(startDate, endDate)
            val actualDurDataSet = loadActualTripDurationGraphData()
            val finalLineData = getLineData(startDate, endDate)
            // The dashed estimate set is added before the filled actual set.
            finalLineData.addDataSet(estimatedFinishDataSet)
            finalLineData.addDataSet(actualDurDataSet)
            finalLineData
        }
    }

    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        // Maps x positions to labels through coordinatesValues and months.
        val formatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return getEntryFormattedValue(value, coordinatesValues, months)
            }
        }
        chart?.apply {
            // Fits the left axis exactly to the data's minimum and maximum.
            axisLeft.axisMaximum = chartData.yMax
            axisLeft.axisMinimum = chartData.yMin

            xAxis?.setValueFormatter(formatter)

            data = (chartData as LineData)

            // The fragment's chart field is passed explicitly because this inside apply refers to
            // the chart itself.
            RKChartStyles.animateAreaChart(this@TotalTimeGoalInsightFragment.chart)
        }
    }

    override fun initFinished() {
        loadGraphWithData()

        updateFirstLineText()
        updateSecondLineText()
    }

    /**
     * Builds HTML with bold parts: a goal sentence, which names a target date only for
     * non-recurring goals that have one, and then the weekly pace sentence. Html.fromHtml turns
     * the markup into styled text.
     */
    override fun updateFirstLineText() {
        val firstLineStringBuilder = StringBuilder()
        val durationString = goal.getDurationString(requireContext())
        firstLineStringBuilder.append(when {
            goal.targetDate != null && goal.type == GoalType.TOTAL_TIME_NON_RECURRING -> {
                val targetDate = DateTimeUtils.formatDateLong(goal.targetDate, requireContext())
                when (goal.activityType) {
                    ActivityType.RUN -> getString(R.string.goalInsights_TotalTimeGoalWithDate_RUN, durationString.getBold(), targetDate.getBold())
                    ActivityType.BIKE -> getString(R.string.goalInsights_TotalTimeGoalWithDate_BIKE, durationString.getBold(), targetDate.getBold())
                    ActivityType.WALK -> getString(R.string.goalInsights_TotalTimeGoalWithDate_WALK, durationString.getBold(), targetDate.getBold())
                    ActivityType.SWIMMING -> getString(R.string.goalInsights_TotalTimeGoalWithDate_SWIM, durationString.getBold(), targetDate.getBold())
                    ActivityType.WHEELCHAIR -> getString(R.string.goalInsights_TotalTimeGoalWithDate_WHEEL, durationString.getBold(), targetDate.getBold())
                    else -> ""

                }
            }
            else -> {
                when (goal.activityType) {
                    ActivityType.RUN -> getString(R.string.goalInsights_TotalTimeGoalWithoutDate_RUN, durationString.getBold())
                    ActivityType.BIKE -> getString(R.string.goalInsights_TotalTimeGoalWithoutDate_BIKE, durationString.getBold())
                    ActivityType.WALK -> getString(R.string.goalInsights_TotalTimeGoalWithoutDate_WALK, durationString.getBold())
                    ActivityType.SWIMMING -> getString(R.string.goalInsights_TotalTimeGoalWithoutDate_SWIM, durationString.getBold())
                    ActivityType.WHEELCHAIR -> getString(R.string.goalInsights_TotalTimeGoalWithoutDate_WHEEL, durationString.getBold())
                    else -> ""
                }
            }
        })

        val durationPerWeek = durationPerWeekToHitGoal()

        firstLineStringBuilder.append(" ${when (goal.activityType) {
            ActivityType.RUN -> getString(R.string.goalInsights_totalTimeRun, durationPerWeek)
            ActivityType.BIKE -> getString(R.string.goalInsights_totalTimeBike, durationPerWeek)
            ActivityType.WALK -> getString(R.string.goalInsights_totalTimeWalk, durationPerWeek)
            ActivityType.SWIMMING -> getString(R.string.goalInsights_totalTimeSwim, durationPerWeek)
            ActivityType.WHEELCHAIR -> getString(R.string.goalInsights_totalTimeWheel, durationPerWeek)
            else -> getString(R.string.goalInsight_durationGoalActivityUnsupported)
        }}")

        binding.firstLineText.setText(Html.fromHtml(firstLineStringBuilder.toString(), Html.FROM_HTML_MODE_LEGACY))
        binding.graphTitle.setText(getString(R.string.goals_hours))
    }

    /**
     * Styles the chart once the parent class has added the graph object.
     */
    override fun addGraphObject() {
        super.addGraphObject()
        chart?.run {
            RKChartStyles.styleLineChart(requireContext(), this)
            setTouchEnabled(false)
        }
    }

    /**
     * Format a given [Double] into a duration String.
     */
    private fun getDurationProgressString(duration: Double): String {
        val hoursProgress = duration / 3600.0
        // Only the minutes past the last full hour; it is shown only when the total is under an
        // hour, so then it is the full minute count, rounded down.
        val minutesProgress = ((duration % 3600) / 60).toInt()

        // For less than 1 hour duration, show number of minutes.
        // In case of minutes, round the progress down.
        var goalValue = if (hoursProgress < 1) {
            resources.getString(R.string.goalInsights_TimeFormatMinOnly, minutesProgress)
        } else {
            resources.getString(R.string.goalInsights_TimeFormatHoursOnly, hoursProgress.toStringWithExactlyTwoDecimalPlaces())
        }

        return goalValue
    }

    /**
     * Gets the duration a user must complete in a given week to reach their goal.
     */
    private fun durationPerWeekToHitGoal(): String {
        // Spreads the goal over weeks: a month counts as 30 days and a year as 365, with integer
        // division before multiplying. Example: a monthly 36000 s goal gives 36000/30 = 1200 × 7 =
        // 8400 s, shown as 2.33 hours. Other time frames use the full duration as the weekly
        // amount.
        var durationPerWeek = durationInSeconds
        when (goal.timeFrame) {
            TimeFrame.MONTH -> {
                durationPerWeek = (durationInSeconds / 30) * 7
            }
            TimeFrame.YEAR -> {
                durationPerWeek = (durationInSeconds / 365) * 7
            }
            else -> {
                // do nothing
            }
        }

        return getDurationProgressString(durationPerWeek.toDouble())
    }

    /**
     * Generates the estimated finish line data based on the start and end dates
     */
    private fun loadEstimatedFinishGraphData(startDate: Date, endDate: Date): LineDataSet {
        val goalDuration = goal.duration
        // The per-day share of the goal is spread over the days between start and end.
        val days = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, endDate).toDouble()
        val secondsPerDay = goalDuration / days
        var value = 0f
        val estimatedFinishDataVals = ArrayList<Entry>()
        var i = 0
        // The loop runs from 0 through days inclusive, so there are days+1 points and the last one
        // holds the whole goal in hours. Example: 36000 s over 10 days rises by 1 h a day, from 0
        // to 10 h.
        while (i <= days) {
            estimatedFinishDataVals.add(Entry(i.toFloat(), value))
            val oneDayHoursEquivalent = (secondsPerDay / 3600).toFloat()

            value += oneDayHoursEquivalent
            i++
        }
        val estimatedFinishDataSet = LineDataSet(estimatedFinishDataVals, "Line DataSet")
        estimatedFinishDataSet.apply {
            // If the fragment has no activity, styling is skipped and the set is returned
            // unstyled.
            RKChartStyles.styleDashedLineDataSet(activity ?: return estimatedFinishDataSet, this)
        }

        return estimatedFinishDataSet
    }

    /**
     * Generates the actual line data based on the startDate to today.
     */
    private fun loadActualTripDurationGraphData(): LineDataSet {
        val sortedTrips = sortTripsByDate()

        val actualDurDataVals = generateCumulateTripDurationEntries(sortedTrips)
        val actualDurDataSet = LineDataSet(actualDurDataVals, "Bar DataSet")

        actualDurDataSet.apply {
            // Without an activity, the unstyled set is returned.
            RKChartStyles.styleFilledLineDataSet(activity ?: return actualDurDataSet, this)
        }

        return actualDurDataSet
    }


    /**
     * Sorts the trips by start date, oldest first.
     */
    private fun sortTripsByDate(): List<Trip> {
        // Sorts ascending by start time; trips with the same uuid compare as equal. sortedWith
        // returns a new list.
        return trips.toMutableList().sortedWith(Comparator<Trip> { lhs: Trip, rhs: Trip ->
            when {
                lhs.uuid == rhs.uuid -> 0
                else -> Date(lhs.startDate).compareTo(Date(rhs.startDate))
            }
        })
    }

    /**
     * Generates the actual trip duration points in the line data.
     */
    private fun generateCumulateTripDurationEntries(sortedTrips: List<Trip>): List<Entry> {
        // Emits one point per calendar day from the chart start through today. Each point adds the
        // hours of trips that began on that day to a running total, so the line never falls. Trips
        // outside that range are never counted. Example: trips of 1800 s and 3600 s on day 2 raise
        // the value at x=2 by 1.5.
        var actualDurDataVals = ArrayList<Entry>()

        // Days are matched by their yyyyMMdd text in the default time zone, so a trip counts on
        // the local calendar day it started.
        val formatter: DateFormat = SimpleDateFormat("yyyyMMdd")
        var value = 0f

        val startDate = if (goal.visualizationStartDate == null) goal.startDate else goal.visualizationStartDate!!
        val countTrip = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, Date()).toDouble()

        var i = 0
        while (i <= countTrip) {
            val chartDate = DateTimeUtils.dayByAddingDays(startDate, i)

            // Every trip is checked for every day, so the cost grows with days times trips.
            for (trip in sortedTrips) {
                if (formatter.format(Date(trip.startDate)) == formatter.format(chartDate)) {
                    value += trip.elapsedTimeInSeconds / 3600.0f
                }
            }

            actualDurDataVals.add(Entry(i.toFloat(), value))
            i++
        }
        return actualDurDataVals
    }

    /**
     * This insight has no second line of text.
     */
    override fun updateSecondLineText() {}
}
