/*
 * Shows insights for a total-distance goal: a line chart of cumulative trip distance drawn against
 * a straight goal line, plus text about progress and schedule. initData loads the goal's trips on
 * a background thread, then on the main thread works out status, projected finish, weekly pace and
 * days remaining, and calls initFinished. initFinished loads the graph, then the first line of
 * text, then the second. The chart and text code read fields that are only assigned in that
 * success callback, so they rely on initData finishing first. Distances are stored in meters, and
 * chart values are converted to the user's preferred units.
 */
package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.text.Html
import android.view.View
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceGoal
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.extensions.getNoun
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.util.RKChartStyles
import com.ixmevel.callevel.ui.util.RKDisplayUtils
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
import java.util.Locale

class TotalDistanceGoalInsightFragment : BaseChartInsightFragment() {
    /**
     * Goal total in meters. It feeds the projection, the headline text and the remaining-distance
     * math in metersPerWeekToHitGoal.
     */
    private var distanceInMeters = 0.0
    private lateinit var goal: TotalDistanceGoal

    private var chart: LineChart? = null
    private var currentProgressMeters = 0.0
    /**
     * Second element of projectCumulativeDistanceProgress. It is shown as the current weekly
     * average and as the current weekly goal in the second line.
     */
    private var currentMetersPerWeek = 0.0
    /**
     * Assigned only in initData's success callback. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trips: List<Trip>

    private var projectedTotalDays = 0.0
    private lateinit var projectedEndDate: Date

    /**
     * Days until the deadline. It stays 0 when the goal has no deadline, and
     * metersPerWeekToHitGoal then returns the whole remaining distance.
     */
    private var daysRemaining = 0

    override fun getViewEventName(): Optional<String> = Optional.fromNullable("Total Distance Goal Insights")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title follows the unit preference, matching chart values that are converted with
        // preferenceManager.distanceUnits.
        if (preferenceManager.getMetricUnits()) {
            binding.graphTitle.setText(R.string.global_kilometers)
        } else {
            binding.graphTitle.setText(R.string.global_miles)
        }
    }

    override fun initData() {
        // Throws ClassCastException if the current goal is of another type.
        goal = currentGoal as TotalDistanceGoal
        distanceInMeters =
            goal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
        currentProgressMeters =
            goal.progressDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
        // The query runs on the io scheduler and its result is delivered on the main thread,
        // because the callback updates views.
        val disposable = Single.fromCallable {
            val activityType = goal.activityType
            // A goal without an activity type skips the query. With the empty list the
            // actual-distance line stays flat at zero.
            if (activityType != null) {
                val tripsPersister = TripsModule.tripsPersister
                tripsPersister.getTripsAfterDateWithActivityType(goal.startDate, activityType)
            } else {
                emptyList<Trip>()
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trips: List<Trip> ->
                this.trips = trips
                status = GoalManager.getTotalDistanceGoalStatus(goal)
                val pair = GoalManager.projectCumulativeDistanceProgress(
                    trips,
                    goal.startDate,
                    distanceInMeters
                )
                projectedTotalDays = pair.first.toDouble()
                currentMetersPerWeek = pair.second.toDouble()
                projectedEndDate =
                    DateTimeUtils.dayByAddingDays(
                        goal.startDate,
                        projectedTotalDays.toInt()
                    )
                // use predefined visualization target date or calculate the predicted date to reach the goal
                projectedEndDate =
                    if (goal.visualizationTargetDate != null) goal.visualizationTargetDate!! else DateTimeUtils.dayByAddingDays(
                        goal.startDate,
                        projectedTotalDays.toInt()
                    )!!
                // Prefers the visualization target over the target date, the same precedence used
                // for projectedEndDate and the headline date.
                val deadline = goal.visualizationTargetDate ?: goal.targetDate
                if (deadline != null) {
                    // Counted from the current moment, so the value is fixed at load time. For
                    // example, a deadline 30 calendar days away gives 30.
                    daysRemaining =
                        DateTimeUtils.positiveCalendarDaysBetweenDates(Date(), deadline).toInt()
                }
                // The callback can arrive after the fragment is detached. The text methods call
                // requireContext, so they run only while the fragment is added.
                if (isAdded) {
                    initFinished()
                }
            }) { e: Throwable ->
                LogUtil.e(TAG, "Error fetching trips", e)
            }
        autoDisposable.add(disposable)
    }

    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        // X values are day indices from the start date. They are turned into labels through
        // coordinatesValues and months.
        val xAxisFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return this@TotalDistanceGoalInsightFragment.getEntryFormattedValue(
                    value,
                    coordinatesValues,
                    months
                )
            }
        }
        val chart = chart
        if (chart != null) {
            // The y-axis top is the goal distance in the user's units, so the dashed goal line
            // ends at the top of the chart.
            chart.axisLeft.axisMaximum = goal.distance.getDistanceMagnitude(preferenceManager.distanceUnits).toFloat()
            chart.axisLeft.axisMinimum = chartData.getYMin()
            chart.xAxis?.valueFormatter = xAxisFormatter
            // This cast assumes LineData, which is what getAndPopulateGraphData builds through
            // getLineData.
            chart.data = chartData as LineData
            RKChartStyles.animateAreaChart(this.chart)
        }
    }

    override fun getGraphObject(): LineChart {
        // The chart is created lazily and then reused, so addGraphObject and
        // handlePopulatedGraphData style the same instance.
        if (chart == null) {
            chart = LineChart(activity)
        }
        return (chart as LineChart?)!!
    }

    override fun getAndPopulateGraphData(): Single<out ChartData<*>> {
        return Single.fromCallable {
            // use either custom goal visualization start date or goal start date if not defined
            val startDate: Date =
                goal.visualizationStartDate ?: goal.startDate
            // Recurring goals ignore targetDate and use only the visualization target or the
            // projection.
            val targetValue: Date =
                when (goal.type) {
                    GoalType.RECURRING_TOTAL_DISTANCE ->
                        // use visualization target if defined otherwise fallback to projected end date
                        goal.visualizationTargetDate ?: projectedEndDate
                    else ->
                        // use target date if defined otherwise fallback to projected end date
                        goal.targetDate ?: projectedEndDate
            }
            // Both series index days from the same startDate, so their x positions line up. The
            // dashed estimate is added before the actual line.
            val estimatedFinishDataSet = loadEstimatedFinishGraphData(startDate, targetValue)
            val cumulativeTripDistanceDataSet = loadActualTripDistanceGraphData()
            val data = getLineData(startDate, targetValue)
            data.addDataSet(estimatedFinishDataSet)

            data.addDataSet(cumulativeTripDistanceDataSet)
            data
        }
    }

    // sort trips by date in ascending date which is the order we show in the graphs
    private fun sortTripsByDate(): List<Trip> {
        // Sorting a copy leaves the trips field in its loaded order.
        val activityTrips: MutableList<Trip> = ArrayList(trips)
        // Earlier start dates sort first. Two entries with the same uuid compare as equal.
        activityTrips.sortWith { lhs: Trip, rhs: Trip ->
            if (lhs.getUuid() == rhs.getUuid()) {
                0
            } else if (Date(lhs.getStartDate()).before(Date(rhs.getStartDate()))) {
                -1
            } else {
                1
            }
        }
        return activityTrips
    }

    // cumulative trip distance for each day from the start date until today
    private fun generateCumulateTripDistanceEntries(sortedTrips: List<Trip>): List<Entry> {
        // A running total in the user's distance units, despite the name.
        var currentMetersAfterTrip = 0f
        val entries: MutableList<Entry> = ArrayList()
        // Formatting both dates as yyyyMMdd matches a trip to a calendar day in the default time
        // zone, ignoring time of day.
        val simpleDateFormat: DateFormat = SimpleDateFormat("yyyyMMdd")
        val startDate: Date =
            goal.visualizationStartDate ?: goal.startDate
        val daysSinceStartIncludingGoalStart =
            DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, Date()).toDouble()
        val mPrefs = RKPreferenceManager.getInstance(activity)
        val distanceUnits = mPrefs.distanceUnits
        // The range is inclusive. If the day count is 3, entries are made for x = 0 through 3: the
        // start day through today.
        for (x in 0..daysSinceStartIncludingGoalStart.toInt()) {
            val indexedDate = DateTimeUtils.dayByAddingDays(startDate, x)
            // Every trip is scanned for every day. Trips dated before startDate or after today
            // never match, so they add nothing.
            for (trip in sortedTrips) {
                if (simpleDateFormat.format(Date(trip.getStartDate())) == simpleDateFormat.format(
                        indexedDate
                    )
                ) {
                    // Throws NullPointerException if a matching trip has no distance.
                    currentMetersAfterTrip += Distance(
                        trip.getDistance()!!,
                        Distance.DistanceUnits.METERS
                    ).getDistanceMagnitude(distanceUnits)
                        .toFloat()
                }
            }
            // One entry is added per day even when there are no trips, carrying the previous total
            // so the line stays flat.
            entries.add(Entry(x.toFloat(), currentMetersAfterTrip))
        }
        return entries
    }

    // plot all trip data cumulatively from the startDate (the goal visualization start date if defined, otherwise the goal start date)
    private fun loadActualTripDistanceGraphData(): LineDataSet {
        val sortedTrips = sortTripsByDate()
        val entries = generateCumulateTripDistanceEntries(sortedTrips)
        val dataSet = LineDataSet(entries, "Bar DataSet")
        if (activity != null) {
            RKChartStyles.styleFilledLineDataSet(activity, dataSet)
        }
        return dataSet
    }

    // plot the straight diagonal goal line from start date to end date
    private fun loadEstimatedFinishGraphData(startDate: Date, endDate: Date): LineDataSet {
        // Despite the name, this is in the user's preferred units, not always kilometers.
        val distanceInKilometres =
            goal.distance.getDistanceMagnitude(preferenceManager.distanceUnits)
        val daysInGoalPeriodIncludingStartDay =
            DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, endDate).toDouble()
        // The per-day increment. For example, 100 units over 50 days gives 2 per day.
        val dailyMetersToRate = distanceInKilometres / daysInGoalPeriodIncludingStartDay

        // iterate from first day to the last day of the goal period
        var totalDistanceRange = 0.0f
        val estimatedFinishEntries: MutableList<Entry> = ArrayList()
        // The inclusive loop yields days+1 points, and the last one equals the goal. With 50 days,
        // x runs from 0 to 50 and the last y is 100. A zero-day period yields a single point at
        // zero.
        for (i in 0..daysInGoalPeriodIncludingStartDay.toInt()) {
            estimatedFinishEntries.add(Entry(i.toFloat(), totalDistanceRange))
            totalDistanceRange += dailyMetersToRate.toFloat()
        }
        val dataSet = LineDataSet(estimatedFinishEntries, "Line DataSet")
        if (activity != null) {
            RKChartStyles.styleDashedLineDataSet(activity, dataSet)
        }
        return dataSet
    }

    override fun addGraphObject() {
        super.addGraphObject()
        //get the chart
        val chart = chart
        if (chart != null) {
            RKChartStyles.styleLineChart(requireContext(), chart)
            // Touch is disabled, so the chart cannot be panned or highlighted.
            chart.setTouchEnabled(false)
        }
    }

    override fun updateFirstLineText() {
        val goalInsightText = StringBuilder()
        var goalTypeDescription = ""
        goal.activityType?.let {
            goalTypeDescription =
                requireContext().getString(it.getNoun()).lowercase(Locale.getDefault())
        }

        // Formatted with two decimal digits, in units chosen by the metric preference.
        val totalDistanceString = RKDisplayUtils.formatDistance(
            context,
            RKPreferenceManager.getInstance(context).metricUnits,
            distanceInMeters,
            2,
            true,
            true
        )

        val distanceText =
            if (goal.targetDate != null || goal.visualizationTargetDate != null) {
                val dateText =
                    if (goal.visualizationTargetDate != null) DateTimeUtils.formatDateLong(
                        goal.visualizationTargetDate,
                        requireContext()
                    ) else DateTimeUtils.formatDateLong(goal.targetDate, requireContext())
                goal.activityType?.getStringVariant(
                    requireContext(),
                    "goalInsights_distanceGoalWithDate",
                    getBold(totalDistanceString!!),
                    dateText?.let { getBold(it) }
                )
            } else {
                getString(
                    R.string.goalInsights_distanceGoalWithoutDate,
                    getBold(totalDistanceString!!)
                )
            }
        goalInsightText.append(distanceText)

        // build progress text
        val distanceUnits = RKPreferenceManager.getInstance(context).metricUnits
        // The progress sentence is added only for these five statuses. BlankSlate and any other
        // status add nothing here.
        when (status) {
            GoalStatus.NoDeadline, GoalStatus.VeryBehind, GoalStatus.Behind, GoalStatus.OnTrack, GoalStatus.Ahead -> {
                goalInsightText.append(" ")
                // %% is a literal percent sign, so a completion of 42 becomes "42%".
                val percentCompleted = String.format("%d%%", goal.completionPercent)
                val totalCompletedString = RKDisplayUtils.formatDistance(
                    requireContext(),
                    distanceUnits,
                    currentProgressMeters,
                    2,
                    true,
                    true
                )!!
                val averageString = RKDisplayUtils.formatDistance(
                    requireContext(),
                    distanceUnits,
                    currentMetersPerWeek,
                    2,
                    true,
                    true
                )!!
                val progressText =
                    getString(
                        R.string.goalInsights_totalDistanceProgress,
                        getBold(percentCompleted),
                        getBold(totalCompletedString),
                        getBold(averageString)
                    )
                goalInsightText.append(progressText)
            }
            else -> { }
        }

        // build schedule text
        var scheduleText: String? = ""
        // NoDeadline shows the projected finish date. Behind and BlankSlate show the weekly
        // distance still needed. OnTrack and Ahead show a fixed sentence.
        when (status) {
            GoalStatus.NoDeadline -> {
                val projectedDayString = DateTimeUtils.formatDateLong(
                    projectedEndDate,
                    requireActivity()
                )
                scheduleText = getString(
                    R.string.goalInsights_totalDistanceOnTrackNoDeadline,
                    getBold(projectedDayString!!)
                )
            }
            GoalStatus.Behind, GoalStatus.BlankSlate -> {
                val averageString = RKDisplayUtils.formatDistance(
                    requireActivity(),
                    distanceUnits,
                    metersPerWeekToHitGoal(),
                    2,
                    true,
                    true
                )
                // A safe call is used, so this is null when there is no activity type. That case
                // is covered by orEmpty when appending.
                scheduleText = goal.activityType?.getStringVariant(
                    requireActivity(),
                    GOAL_INSIGHTS_TOTAL_DISTANCE_BEHIND,
                    averageString
                )
            }
            GoalStatus.OnTrack, GoalStatus.Ahead -> {
                scheduleText = getString(R.string.goalInsights_totalDistanceOnTrackDeadline)
            }
            else -> { }
        }
        goalInsightText.append(" ${scheduleText.orEmpty()}")
        binding.firstLineText.text = Html.fromHtml(
            goalInsightText.toString(),
            Html.FROM_HTML_MODE_LEGACY
        )
    }

    override fun updateSecondLineText() {
        val distanceUnits = RKPreferenceManager.getInstance(context).metricUnits
        var secondLineText: String? = ""
        // Only VeryBehind produces a second line. Every other status sets empty text.
        when (status) {
            GoalStatus.VeryBehind -> {
                val newWeeklyGoal = RKDisplayUtils.formatDistance(
                    requireContext(),
                    distanceUnits,
                    metersPerWeekToHitGoal(),
                    2,
                    true,
                    true
                )
                val currentWeeklyGoal = RKDisplayUtils.formatDistance(
                    requireContext(),
                    distanceUnits,
                    currentMetersPerWeek,
                    2,
                    true,
                    true
                )
                val updateText = resources.getString(
                    R.string.goalInsights_updateGoal,
                    getBold(currentWeeklyGoal!!)
                )
                // daysRemaining both selects the plural form and fills the first placeholder. The
                // new weekly goal fills the second.
                secondLineText = goal.activityType?.getPluralsVariant(
                    requireContext(),
                    GOAL_INSIGHTS_TOTAL_DISTANCE_VERY_BEHIND_DAYS,
                    daysRemaining,
                    daysRemaining,
                    getBold(newWeeklyGoal!!)
                )
                secondLineText = secondLineText.orEmpty() + " $updateText"
            }
            else -> { }
        }
        binding.secondLineText.text = Html.fromHtml(secondLineText, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Divides the remaining meters by whole weeks left, using integer division. With 20 days left
     * that is 2 weeks, so 1000 m remaining gives 500 per week.
     */
    private fun metersPerWeekToHitGoal(): Double {
        // Under a week, the whole remainder is returned, which also avoids dividing by zero weeks.
        if (daysRemaining < 7) {
            return distanceInMeters - currentProgressMeters
        }
        return (distanceInMeters - currentProgressMeters) / (daysRemaining / 7)
    }

    /**
     * The graph is loaded first and then both text lines. All three read state assigned in
     * initData.
     */
    override fun initFinished() {
        loadGraphWithData()
        updateFirstLineText()
        updateSecondLineText()
    }

    companion object {
        private val TAG: String = TotalDistanceGoalInsightFragment::class.java.name
        /**
         * These are string-variant keys passed to getStringVariant and getPluralsVariant, not
         * resource ids.
         */
        val GOAL_INSIGHTS_TOTAL_DISTANCE_BEHIND: String = "goalInsights_totalDistanceBehind"
        val GOAL_INSIGHTS_TOTAL_DISTANCE_VERY_BEHIND_DAYS: String =
            "goalInsights_totalDistanceVeryBehindDays"
        fun newInstance(goal: TotalDistanceGoal): TotalDistanceGoalInsightFragment {
            val fragment = TotalDistanceGoalInsightFragment()
            val args = Bundle()
            // The goal is stored as a Parcelable under "goal". initData later casts currentGoal to
            // TotalDistanceGoal.
            args.putParcelable("goal", goal)
            fragment.arguments = args
            return fragment
        }
    }
}
