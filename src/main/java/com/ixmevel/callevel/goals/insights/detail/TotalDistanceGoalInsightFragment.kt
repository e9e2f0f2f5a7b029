/*
 * Shows insights for a total-distance goal: a line chart comparing the cumulative distance
 * actually travelled against a straight line to the goal, plus two lines of HTML text on progress
 * and pace. initData loads the goal's trips off the main thread and derives the status, projected
 * finish, weekly pace and days remaining. It then calls initFinished, which builds the chart and
 * the text. Chart building reads projectedEndDate and trips, which are lateinit, so it must not
 * run before that load completes. Distances are kept in meters internally and converted to the
 * user's preferred units only for display.
 */
package com.ixmevel.callevel.goals.insights.detail

import android.os.Bundle
import android.text.Html
import android.view.View
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.insights.BaseChartInsightFragment
import com.ixmevel.callevel.goals.insights.GoalStatus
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
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fills the chart and text hooks of BaseChartInsightFragment for a TotalDistanceGoal passed in
 * through newInstance.
 */
class TotalDistanceGoalInsightFragment : BaseChartInsightFragment() {

    private var chart: LineChart? = null
    private lateinit var goal: TotalDistanceGoal
    /**
     * Goal distance in meters, set from the goal in initData.
     */
    private var distanceInMeters = 0.0
    private var currentProgressMeters = 0.0
    /**
     * Days from the goal start to the projected finish, as returned by
     * GoalManager.projectCumulativeDistanceProgress.
     */
    private var projectedTotalDays = 0.0
    /**
     * Current pace in meters per week, from the same projection; shown in the progress text and
     * the VeryBehind advice.
     */
    private var currentMetersPerWeek = 0.0
    /**
     * Set only inside the trip-load callback, so reading it earlier throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var projectedEndDate: Date
    /**
     * Whole calendar days from today to the target or projected end; it drives the weekly-pace
     * math and the VeryBehind plural text.
     */
    private var daysRemaining = 0
    private lateinit var trips: List<Trip>

    companion object {
        private val TAG = TotalDistanceGoalInsightFragment::class.java.name
        // String keys used to vary the goal insight text by activity type.
        val GOAL_INSIGHTS_TOTAL_DISTANCE_BEHIND = "goalInsights_totalDistanceBehind"
        val GOAL_INSIGHTS_TOTAL_DISTANCE_VERY_BEHIND_DAYS = "goalInsights_totalDistanceVeryBehindDays"

        // The goal is stored as a Parcelable under the "goal" key in the fragment arguments, which
        // Android keeps when the fragment is recreated.
        fun newInstance(goal: TotalDistanceGoal): TotalDistanceGoalInsightFragment{
            val totalDistanceGoalInsightFragment = TotalDistanceGoalInsightFragment()
            val bundle = Bundle()
            bundle.putParcelable("goal", goal)
            totalDistanceGoalInsightFragment.arguments = bundle
            return totalDistanceGoalInsightFragment
        }
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.fromNullable("Total Distance Goal Insights")
    }

    /**
     * The left axis runs from the lowest data value up to the goal distance in display units, so
     * the dashed estimate line ends at the top of the chart.
     */
    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        val formatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return getEntryFormattedValue(value, coordinatesValues, months)
            }
        }

        chart?.let { graph ->
            graph.axisLeft.axisMaximum = goal.distance.getDistanceMagnitude(preferenceManager.distanceUnits).toFloat()
            graph.axisLeft.axisMinimum = chartData.yMin
            val xAxis = graph.xAxis
            xAxis?.valueFormatter = formatter
            // The cast throws a ClassCastException if a ChartData type other than LineData is
            // passed in.
            graph.data = chartData as LineData
            RKChartStyles.animateAreaChart(graph)
        }

    }

    override fun getGraphObject(): LineChart {
        // Creates the chart lazily and caches it, so every later call and the null-checked uses
        // elsewhere share one instance.
        return chart ?: LineChart(activity).also { chart = it }
    }

    override fun addGraphObject() {
        super.addGraphObject()
        // Styling and disabling touch happen only if the chart already exists, such as after
        // getGraphObject has created it.
        chart?.let {
            RKChartStyles.styleLineChart(requireContext(), it)
            it.setTouchEnabled(false)
        }
    }

    /**
     *   This will load two graphs. The first is the users cumulative trip distance vs day.
     *   The second is their estimated finish vs day. The second graph is a linear
     *   line to the distance goal.
     */
    override fun getAndPopulateGraphData(): Single<out ChartData<*>> {
        // Runs in a Single so the caller chooses the thread; both data sets share the same
        // day-index x axis starting at the same start date.
        return Single.fromCallable {
            // The visualization start date, when set, takes precedence over the real start date;
            // generateCumulateTripDistanceEntries makes the same choice so the two lines line up.
            val startDate = if (goal.visualizationStartDate == null) {
                goal.startDate
            } else {
                goal.visualizationStartDate!!
            }
            // Recurring goals end at their visualization target date and other goals at their
            // target date; without either, the projected end date is used.
            val endDate = when (goal.type) {
                GoalType.RECURRING_TOTAL_DISTANCE -> goal.visualizationTargetDate ?: projectedEndDate
                else -> goal.targetDate ?: projectedEndDate
            }

            val estimatedFinishGraphData = loadEstimatedFinishGraphData(startDate, endDate)
            val actualTripDistanceGraphData = loadActualTripDistanceGraphData()

            val lineData = getLineData(startDate, endDate)
            // The estimate line is added first, then the actual-distance line.
            lineData.addDataSet(estimatedFinishGraphData)
            lineData.addDataSet(actualTripDistanceGraphData)
            lineData
        }
    }

    override fun initData() {
        goal = currentGoal as TotalDistanceGoal
        distanceInMeters = goal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
        currentProgressMeters = goal.progressDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)

        // Trips are queried on the IO scheduler and handled on the main thread; a goal without an
        // activity type gives an empty trip list.
        val disposable: Disposable = Single.fromCallable {
            goal.activityType?.let { activityType ->
                TripsModule.tripsPersister.getTripsAfterDateWithActivityType(goal.startDate, activityType)
            } ?: listOf()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    this.trips = it

                    status = GoalManager.getTotalDistanceGoalStatus(goal)

                    // The returned pair is read as (projected total days, meters per week).
                    val progress = GoalManager.projectCumulativeDistanceProgress(trips, goal.startDate, distanceInMeters)
                    projectedTotalDays = progress.first.toDouble()
                    currentMetersPerWeek = progress.second.toDouble()
                    projectedEndDate = DateTimeUtils.dayByAddingDays(goal.startDate, projectedTotalDays.toInt())

                    // We'll prefer the visualization target date over a projected date if it's available
                    projectedEndDate = if (goal.visualizationTargetDate != null) {
                        goal.visualizationTargetDate!!
                    } else {
                        DateTimeUtils.dayByAddingDays(goal.startDate, projectedTotalDays.toInt())
                    }
                    // The date used falls back from the visualization target date to the target
                    // date, then to the projected end date.
                    daysRemaining = DateTimeUtils.positiveCalendarDaysBetweenDates(Date(),
                            goal.visualizationTargetDate ?: goal.targetDate ?: projectedEndDate)

                    // it is possible that by the time this single returns isAdded is false so we need to check that first
                    if (isAdded) {
                        initFinished()
                    }
                }, {
                    LogUtil.e(TAG, "Error fetching trips", it)
                })
        // Registering the subscription with autoDisposable lets the base class dispose of it, so
        // the callback does not outlive the fragment.
        autoDisposable.add(disposable)
    }

    override fun initFinished() {
        // The graph is loaded before the texts; both rely on the fields set in initData's
        // callback.
        loadGraphWithData()
        updateFirstLineText()
        updateSecondLineText()
    }

    /**
     *     This will generate a list of Entries for a cumulative trip distance total vs days into
     *     the goal graph. Note the Entry objects xvalue will be the index and not the date
     *     or month value like other graphs. The x axis will have a transform function passed in to
     *     get an index as a String.
     */
    private fun generateCumulateTripDistanceEntries(sortedTrips: List<Trip>): List<Entry> {
        // Entries hold one point per day from the start date through today, so there are
        // daysFromGoalToEnd + 1 points.
        val entries = mutableListOf<Entry>()
        // Trip and day are matched by comparing yyyyMMdd strings, which makes two timestamps equal
        // when they fall on the same calendar day in the default time zone.
        val dateFormat = SimpleDateFormat("yyyyMMdd")

        val goalStartDate = if (goal.visualizationStartDate == null) {
            goal.startDate
        } else {
            goal.visualizationStartDate
        }

        val daysFromGoalToEnd = DateTimeUtils.positiveCalendarDaysBetweenDates(goalStartDate, Date())
        val distanceUnits = RKPreferenceManager.getInstance(activity).distanceUnits
        var cumulativeDistance = 0.0f
        // For each day, every trip is checked, so the work grows with days times trips. Example:
        // trips of 3 km and 5 km on day 2, with 4 km earlier, give an entry at x=2 of 12.
        for (index in 0..daysFromGoalToEnd) {
            val currentDate = DateTimeUtils.dayByAddingDays(goalStartDate, index)

            /** add the distance of the trips that started on this day
             */
            sortedTrips.forEach { trip ->
                if(dateFormat.format(Date(trip.startDate)) == dateFormat.format(currentDate)) {
                    // Trip distance is in meters and is converted to the user's preferred units
                    // before being added.
                    val displayDistance = Distance(trip.distance, Distance.DistanceUnits.METERS).getDistanceMagnitude(distanceUnits)
                    cumulativeDistance += displayDistance.toFloat()
                }
            }
            // The running total is written even on days without trips, so the line stays flat
            // there instead of dropping.
            entries.add(Entry(index.toFloat(), cumulativeDistance))
        }
        return entries
    }

    private fun loadActualTripDistanceGraphData(): LineDataSet {
        val sortedTrips = sortTripsByDate()
        // Both data sets are styled only while the fragment is attached to an activity.
        val actualTripDataSet = LineDataSet(generateCumulateTripDistanceEntries(sortedTrips), "Bar DataSet")

        activity?.let { RKChartStyles.styleFilledLineDataSet(it, actualTripDataSet) }
        return actualTripDataSet
    }

    private fun loadEstimatedFinishGraphData(startDate: Date, endDate: Date): LineDataSet {
        // Draws the straight estimate line from zero to the goal across the days from startDate to
        // endDate. Example: a 100 km goal over 50 days adds 2 km per day, giving 51 points ending
        // at 100.
        val goalInDisplayUnits = goal.distance.getDistanceMagnitude(preferenceManager.distanceUnits)
        val daysRemaining = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, endDate)
        val distanceIntervalPerDay = goalInDisplayUnits / daysRemaining
        var cumulativeDistance = 0f
        val entries = mutableListOf<Entry>()
        for(index in 0..daysRemaining) {
            // Each entry is added before the step is applied, so the first point is 0 and the last
            // equals the goal.
            entries.add(Entry(index.toFloat(), cumulativeDistance))
            cumulativeDistance += distanceIntervalPerDay.toFloat()
        }
        val estimateFinishDataSet = LineDataSet(entries, "Line DataSet")
        activity?.let { RKChartStyles.styleDashedLineDataSet(it, estimateFinishDataSet) }
        return estimateFinishDataSet
    }

    private fun sortTripsByDate(): List<Trip> {
        // Returns a new sorted list and leaves trips unchanged.
        return trips.toMutableList().sortedWith { trip1, trip2 ->
            when {
                // A trip with the same uuid compares equal. Different trips with the same start
                // time also compare equal.
                trip1.uuid == trip2.uuid -> 0
                Date(trip1.startDate).before(Date(trip2.startDate)) -> -1
                Date(trip1.startDate).after(Date(trip2.startDate)) -> 1
                else -> 0
            }
        }
    }

    /**
     * Builds the header from three parts: the goal statement, with or without a date; a progress
     * sentence for the listed statuses; and status-specific advice. The result is then rendered as
     * HTML.
     */
    override fun updateFirstLineText() {
        val headerText = StringBuilder()
        val goalNoun = goal.activityType?.let {
            val noun = requireContext().getString(getNoun(it))
            noun.lowercase(Locale.getDefault())
        }

        val formattedDistanceString = RKDisplayUtils.formatDistance(context,
                RKPreferenceManager.getInstance(context).metricUnits,
                distanceInMeters,
                2, true, true)
        // A date only appears when the goal has a target date or a visualization target date; the
        // visualization date wins when both are set.
        var firstLineString = if (goal.targetDate == null && goal.visualizationTargetDate == null) {
            getString(
                R.string.goalInsights_distanceGoalWithoutDate,
                getBold(formattedDistanceString!!))
        } else {
            val targetDateString = when (goal.visualizationTargetDate != null) {
                true -> DateTimeUtils.formatDateLong(goal.visualizationTargetDate, requireContext())
                false -> DateTimeUtils.formatDateLong(goal.targetDate, requireContext())
            }
            goal.activityType?.getStringVariant(requireContext(), "goalInsights_distanceGoalWithDate",
                    getBold(formattedDistanceString!!), targetDateString?.let { getBold(it) })
        }
        headerText.append(firstLineString)

        // BlankSlate and any other unlisted status get no progress sentence.
        headerText.append(when (status) {
            GoalStatus.NoDeadline, GoalStatus.VeryBehind, GoalStatus.Behind,
            GoalStatus.OnTrack, GoalStatus.Ahead -> {
                val actualProgressString = RKDisplayUtils.formatDistance(requireContext(),
                        RKPreferenceManager.getInstance(context).metricUnits,
                        currentProgressMeters,
                        2, true, true)
                " " + getString(R.string.goalInsights_totalDistanceProgress, getBold(String.format("%d%%", goal.completionPercent)),
                        getBold(actualProgressString!!),
                        getBold(RKDisplayUtils.formatDistance(requireContext(),
                                RKPreferenceManager.getInstance(context).metricUnits,
                                currentMetersPerWeek,
                                2, true, true)!!))
            }
            else -> ""
        })

        headerText.append(" " + when (status) {
            GoalStatus.NoDeadline -> {
                val estimatedFinishString = DateTimeUtils.formatDateLong(projectedEndDate, requireActivity())
                getString(R.string.goalInsights_totalDistanceOnTrackNoDeadline, getBold(estimatedFinishString!!))
            }
            // BlankSlate and Behind show the weekly distance still needed, using a text variant
            // that depends on the activity type.
            GoalStatus.BlankSlate, GoalStatus.Behind -> {
                val weeklyDistanceString = RKDisplayUtils.formatDistance(requireActivity(),
                        RKPreferenceManager.getInstance(context).metricUnits,
                        metersPerWeekToHitGoal(),
                        2,
                        true,
                        true)
                goal.activityType?.getStringVariant(requireActivity(), GOAL_INSIGHTS_TOTAL_DISTANCE_BEHIND,
                        weeklyDistanceString).orEmpty()
            }
            GoalStatus.Ahead, GoalStatus.OnTrack -> {
                getString(R.string.goalInsights_totalDistanceOnTrackDeadline)
            }
            else -> ""
        })

        // FROM_HTML_MODE_LEGACY renders the markup built into the joined strings instead of
        // showing it as text.
        binding.firstLineText.text = Html.fromHtml(headerText.toString(), Html.FROM_HTML_MODE_LEGACY)
    }

    override fun updateSecondLineText() {
        // Every status except VeryBehind leaves the text empty, which also clears any earlier
        // text.
        var secondLineText = ""
        val isMetric = RKPreferenceManager.getInstance(context).metricUnits
        if (status == GoalStatus.VeryBehind) {
            val weeklyDistanceString = RKDisplayUtils.formatDistance(requireContext(),
                    isMetric,
                    metersPerWeekToHitGoal(),
                    2,
                    true,
                    true)
            val newProjectedEndCopy = resources.getString(R.string.goalInsights_updateGoal,
                    getBold(RKDisplayUtils.formatDistance(requireContext(),
                            isMetric,
                            currentMetersPerWeek,
                            2,
                            true,
                            true)!!))
            // daysRemaining is both the plural quantity and the first format argument, followed by
            // the bolded weekly distance needed.
            val projectedFinishDays = goal.activityType?.getPluralsVariant(requireContext(), GOAL_INSIGHTS_TOTAL_DISTANCE_VERY_BEHIND_DAYS,
                    daysRemaining, daysRemaining, getBold(weeklyDistanceString!!))
            secondLineText =  "${projectedFinishDays.orEmpty()} $newProjectedEndCopy"
        }
        binding.secondLineText.text = Html.fromHtml(secondLineText, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Meters per week still needed to reach the goal distance.
     */
    private fun metersPerWeekToHitGoal(): Double {
        // With fewer than 7 days left, the whole remaining distance counts as one week.
        return if (daysRemaining < 7) {
            //We're really close
            distanceInMeters - currentProgressMeters
        } else {
            //We might not be that close
            (distanceInMeters - currentProgressMeters) / (daysRemaining / 7)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The graph title names the same unit the chart values are converted into.
        when(preferenceManager.metricUnits) {
            true -> binding.graphTitle.setText(R.string.global_kilometers)
            false -> binding.graphTitle.setText(R.string.global_miles)
        }

    }
}
