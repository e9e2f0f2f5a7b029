/*
 * Builds an insight screen for a race-finishing goal, with a summary of the goal's target pace and
 * finish time, a sentence comparing recent pace against similar past trips, a ranked list of
 * similar trips, and a line chart of daily trip pace against a flat target-pace line. initData
 * loads two trip lists off the main thread, and once both arrive initFinished fills the comparison
 * text and list and then starts the chart load. Similar trips are those whose distance falls in a
 * band around the race distance, built by lowerBound, upperBound and distanceFactor in the user's
 * preferred distance units. The chart path goes through getAndPopulateGraphData, which builds the
 * two data sets, and then handlePopulatedGraphData, which binds them to the lazily created chart.
 */
package com.ixmevel.callevel.goals.insights.detail

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.insights.BaseChartInsightFragment
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.goals.component.TripComparisonCell
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.data.PrimaryDisplay
import com.ixmevel.callevel.trips.data.StatsForDisplay
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.util.DisplayUtil
import com.ixmevel.callevel.ui.util.RKChartStyles
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.Date

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Fragment for the goal insights screen.
 */
class FinishRaceGoalInsightFragment : BaseChartInsightFragment() {
    /**
     * Set in initData from currentGoal, so every method that reads it must run after initData.
     */
    private lateinit var goal: FinishRaceGoal
    /**
     * Trips of the goal's activity type within the race-distance band between the goal's start and
     * target dates; assigned only when both queries in initData succeed.
     */
    private lateinit var trips: List<Trip
            >
    /**
     * Similar trips of any date, shown in rank order in the comparison list.
     */
    private lateinit var lifetimeTrips: List<Trip
            >
    /**
     * Created on first read of graphObject and reused after that.
     */
    private var chart: LineChart? = null

    /**
     * updateFirstLineText reads goal, so it relies on goal being set before this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateFirstLineText()
    }

    /**
     * The graph title formats the race distance in the goal's own units (whole numbers for
     * kilometres, one decimal for miles), while the pace label follows the user's unit preference,
     * so the two can differ.
     */
    override fun initData() {
        goal = currentGoal as FinishRaceGoal
        val units: Distance.DistanceUnits
        if (goal.isMetric) {
            units = Distance.DistanceUnits.KILOMETERS
        } else {
            units = Distance.DistanceUnits.MILES
        }
        val distanceMagnitude = goal.raceDistance.getDistanceMagnitude(units)
        val distanceText =
            if (goal.isMetric) String.format("%.0f", distanceMagnitude)
            else String.format("%.1f", distanceMagnitude)

        val unitLabel = if (RKPreferenceManager.getInstance(activity).metricUnits) {
            getString(R.string.global_min_per_km)
        } else {
            getString(R.string.global_min_per_mi)
        }

        val distanceLabel = if (goal.isMetric) {
            getString(R.string.global_kilometersAbbrev)
        } else {
            getString(R.string.global_milesAbbrev)
        }

        binding.graphTitle.text =
            getString(R.string.goalInsights_raceGoalGraphTitle, distanceText, distanceLabel,
                unitLabel)

        // Both queries run on the io scheduler and the result is handled on the main thread; the
        // subscription is kept in autoDisposable.
        autoDisposable.add(
            Single.fromCallable {
                mutableListOf<List<Trip>>().apply {
                    var similarTripsLastSixMonths: List<Trip>? = null
                    var similarTripsLifetime: List<Trip>? = null

                    // With no activity type neither query runs, the list stays empty and the
                    // subscriber returns early, so trips and lifetimeTrips stay unset.
                    if (goal.activityType != null) {
                        similarTripsLastSixMonths = TripsModule.tripsPersister.getSimilarTrips(
                            goal.activityType!!, lowerBound(goal.raceDistance),
                            upperBound(goal.raceDistance), goal.startDate, goal.targetDate!!)
                    }
                    if (goal.activityType != null) {
                        similarTripsLifetime = TripsModule.tripsPersister.getSimilarTrips(
                            goal.activityType!!, lowerBound(goal.raceDistance),
                            upperBound(goal.raceDistance), 10)
                    }

                    similarTripsLastSixMonths?.let {
                        add(it)
                    }

                    similarTripsLifetime?.let {
                        add(it)
                    }
                }.let { tripLists -> tripLists.filter { tripLists.size == 2 } }
                // Keep the lists only when both queries returned a result
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { result ->
                    if (result.size < 2) return@subscribe
                    // Index 0 always holds the date-bounded list and index 1 the lifetime list,
                    // because they are added in that order and only a two-element result gets
                    // here.
                    trips = result[0] as List<Trip>
                    lifetimeTrips = result[1] as List<Trip>

                    // The result can arrive after the fragment is detached, and initFinished needs
                    // resources and an activity.
                    if (isAdded) {
                        initFinished()
                    }
                },
                { throwable ->
                    LogUtil.e(TAG, "Error fetching trips", throwable)
                })
        )
    }

    /**
     * Returns the same LineChart on every read after the first, so styling applied in
     * addGraphObject persists.
     */
    override val graphObject: BarLineChartBase<*>
        get() {
            if (chart == null) {
                chart = LineChart(activity)
            }

            return chart as LineChart
        }

    override fun addGraphObject() {
        super.addGraphObject()
        // Chart y values are paces, and dividing by 60 before fmtAvgPace turns seconds into
        // minutes for the axis labels.
        chart?.axisLeft?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String? {
                return RKDisplayUtils.fmtAvgPace((value / 60).toDouble())
            }
        }
        RKChartStyles.styleLineChart(requireContext(), chart)

        chart?.setTouchEnabled(false)
    }

    /**
     * Requires trips and lifetimeTrips to be assigned, which initData's subscriber ensures before
     * calling this.
     */
    override fun initFinished() {
        // Clearing first keeps cells from piling up if this runs more than once.
        binding.compareTripListContainer.removeAllViews()
        updateSecondLineText()

        if (lifetimeTrips.isNotEmpty()) {
            binding.run {
                // Show the trip comparison sections
                rankLabel.visibility = View.VISIBLE
                distanceLabel.visibility = View.VISIBLE
                headerDivider2.visibility = View.VISIBLE
                compareTripListContainer.visibility = View.VISIBLE

                val horizontalDividerHeight = resources.getDimensionPixelSize(R.dimen.horizontal_divider_height)
                val cellDividerLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, horizontalDividerHeight)

                // Every trip gets one cell followed by a divider, so the last cell also ends with
                // a divider.
                for (position in lifetimeTrips.indices) {
                    val trip = lifetimeTrips[position]
                    with(requireActivity()) {
                        TripComparisonCell(this).apply {
                            // The first trip is marked with the icon instead of a number; later
                            // ones show their 1-based rank, so position 1 reads "#2".
                            if (position == 0) {
                                setIconVisibility(View.VISIBLE)
                                setNumberVisibility(View.INVISIBLE)
                            } else {
                                setIconVisibility(View.INVISIBLE)
                                setNumberText("#${position + 1}")
                                setNumberTextColor(R.color.tertiaryText)
                                setNumberVisibility(View.VISIBLE)
                            }

                            // Each trip's stats are formatted with pace as the primary value,
                            // which becomes the cell's first line.
                            val formattedStats: StatsForDisplay =
                                StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, requireContext())
                                    .getFormattedStats(TripStatsBuilder.build(trip))
                            val locale = LocaleFactory.provider(requireContext()).appLocale
                            setFirstLineText(formattedStats.primaryDisplay.formattedValue(requireContext(), locale))
                            setSecondLineText("${SimpleDateFormat("M/d/yy").format(Date(trip.startDate))}  |  " +
                                    "${formattedStats.distance.formattedValueAndUnits(requireContext(), locale)}")
                            binding.compareTripListContainer.addView(this)

                            // Add divider
                            binding.compareTripListContainer.addView(DisplayUtil.createHorizontalDivider(
                                activity, cellDividerLayoutParams))
                        }
                    }
                }
            }
        }
        // The chart loads after the text and list, whether or not the list was shown.
        loadGraphWithData()
    }

    /**
     * Order of the fallback in updateSecondLineText: the window widens from six months to one year
     * to all time, and only then drops to the last week.
     */
    enum class HistoryTimeFrame {
        SIX_MONTHS, ONE_YEAR, ALL_TIME, WEEKLY
    }

    /**
     * Takes a duration in minutes and renders it as m:ss, or h:mm:ss when it reaches an hour.
     * Example: 5.5 gives 330 seconds, 0 hours, 5 minutes, 30 seconds, so " 5:30"; 131.0 gives 7860
     * seconds, 2 hours, 660 remaining, 11 minutes, 0 seconds, so " 2:11:00". Fractions of a second
     * are dropped by toInt.
     */
    private fun paceFormatted(totalMinutes: Double, showUnits: Boolean, useMetric: Boolean): String {
        val secsFullPace = (totalMinutes * 60).toInt()
        val hours = secsFullPace / 3600
        val secRemain = secsFullPace - hours * 3600
        val min = secRemain / 60
        val sec = secRemain - min * 60

        // The %2d width pads a single-digit leading value with a space.
        var paceString = String.format("%2d:%02d", min, sec)
        if (hours > 0) paceString = String.format("%2d:%02d:%02d", hours, min, sec)

        return if (showUnits) {
            if (useMetric) getString(R.string.global_paceKm, paceString)
            else getString(R.string.global_paceMi, paceString)
        } else paceString
    }

    /**
     * The first sentence shows the target pace as targetPace / 60 minutes per unit; the second
     * multiplies targetPace by the race distance in the preferred units to give the total finish
     * time. For example a targetPace of 300 over 10 units is 3000 / 60 = 50 minutes, shown as
     * "50:00".
     */
    override fun updateFirstLineText() {
        val goalSource = goal.raceType.getLabel(requireContext())
        val time = DateTimeUtils.formatDateLong(goal.targetDate, requireContext())
        val useMetric = RKPreferenceManager.getInstance(context).metricUnits
        val stringParts =
            arrayOf(getString(R.string.goalInsights_raceGoalSummary1Pace, getBold(goalSource),
                getBold(paceFormatted(goal.targetPace / 60, true, useMetric)), getBold(time!!)),
                getString(R.string.goalInsights_raceGoalSummary2,
                    getBold(paceFormatted(goal.targetPace * goal.raceDistance.getDistanceMagnitude(
                        RKPreferenceManager.getInstance(activity).distanceUnits)/ 60,
                        false, useMetric))))
        val summaryText = "${stringParts[0]}  ${stringParts[1]}"
        // getBold wraps values in markup, so the text is parsed as HTML rather than set as plain
        // text.
        binding.firstLineText.text = Html.fromHtml(summaryText, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Picks a comparison window, averages the pace of similar trips found there, compares recent
     * pace against that average, and writes an improvement, decline or no-change sentence; the
     * view is hidden if no sentence results.
     */
    override fun updateSecondLineText() {
        var resultString = ""

        if (trips.isNotEmpty()) {
            // The first reset gives one week ago; after the second reset the calendar is moved
            // back six months twice without another reset, so oneYearAgo ends twelve months before
            // now.
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // Look back one week
            calendar.add(Calendar.WEEK_OF_YEAR, -1)
            val oneWeekAgo = calendar.time
            calendar.time = Date()
            // Look back six months
            calendar.add(Calendar.MONTH, -6)
            val sixMonthsAgo = calendar.time
            // Look back one year
            calendar.add(Calendar.MONTH, -6)
            val oneYearAgo = calendar.time

            // Populate similarTrips with similarTripsLastSixMonths to initialize and track how
            // many trips are similar for each time frame
            var timeFrame = HistoryTimeFrame.SIX_MONTHS
            // These windows end at goal.startDate, so they cover history before the goal began.
            var similarTripsWithinTimeFrame: List<Trip>? =
                goal.activityType?.let {
                    TripsModule.tripsPersister.getSimilarTrips(it,
                        lowerBound(goal.raceDistance), upperBound(goal.raceDistance), sixMonthsAgo, goal.startDate)
                }

            // Each widening step runs only when the previous query returned a non-null list with
            // fewer than three trips; a null list, as with no activity type, stops all further
            // steps.
            if (similarTripsWithinTimeFrame != null && similarTripsWithinTimeFrame.size < 3) {
                timeFrame = HistoryTimeFrame.ONE_YEAR
                similarTripsWithinTimeFrame =
                    goal.activityType?.let {
                        TripsModule.tripsPersister.getSimilarTrips(it,
                            lowerBound(goal.raceDistance), upperBound(goal.raceDistance), oneYearAgo, goal.startDate)
                    }
            }

            if (similarTripsWithinTimeFrame != null && similarTripsWithinTimeFrame.size < 3) {
                timeFrame = HistoryTimeFrame.ALL_TIME
                similarTripsWithinTimeFrame =
                    goal.activityType?.let {
                        TripsModule.tripsPersister.getSimilarTrips(it,
                            lowerBound(goal.raceDistance), upperBound(goal.raceDistance), Date(0), goal.startDate)
                    }
            }

            if (similarTripsWithinTimeFrame != null && similarTripsWithinTimeFrame.size < 3) {
                timeFrame = HistoryTimeFrame.WEEKLY
                similarTripsWithinTimeFrame =
                    goal.activityType?.let {
                        TripsModule.tripsPersister.getSimilarTrips(it,
                            lowerBound(goal.raceDistance), upperBound(goal.raceDistance), oneWeekAgo, Date())
                    }
            }

            // The last element of trips, in the order the persister returned them, is the trip the
            // history is compared against.
            val mostRecentTripComparedTo = trips[trips.size - 1]
            var previousTripsAveragePace = 0f
            var similarTripsCount = 0
            if (similarTripsWithinTimeFrame != null) {
                // The loop stops at the first trip whose id matches, so only trips listed before
                // it count toward the average; if no match exists every trip counts.
                for (similarTrip in similarTripsWithinTimeFrame) {
                    // We don't want to include the trip we are comparing to
                    if (similarTrip.tripId == mostRecentTripComparedTo.tripId) {
                        break
                    }

                    similarTripsCount++
                    previousTripsAveragePace += similarTrip.averagePace.toFloat()
                }
            }

            // Prevent a divide by 0 if there weren't any previous similar trips
            if (similarTripsCount != 0) {
                // Get the average pace of the similar trips before the most recent trip
                previousTripsAveragePace /= similarTripsCount.toFloat()

                // For WEEKLY the change is between formatPace values of the recent trip and the
                // average; otherwise it is the mean raw pace of all trips minus the average. A
                // negative change means a lower pace value than before.
                val paceChangeFromPreviousTrips =
                    when (timeFrame) {
                        HistoryTimeFrame.WEEKLY -> formatPace(
                            mostRecentTripComparedTo.averagePace) -
                                formatPace(previousTripsAveragePace.toDouble())
                        else -> {
                            var totalPace = 0.0
                            for (trip in trips) {
                                totalPace += trip.averagePace
                            }
                            totalPace / trips.size - previousTripsAveragePace
                        }
                    }

                // Relative change, compared with a 5% threshold below. Example: an average of 360
                // and a change of -20 give 0.0556, which counts as an improvement; a change of -10
                // gives 0.0278, which falls under no change.
                val percentageToChangePaceBy =
                    abs(paceChangeFromPreviousTrips) / previousTripsAveragePace

                // The bucket text uses the same distance band as the trip queries, expressed in
                // the preferred units.
                val nearestLowerBound = lowerBound(goal.raceDistance)
                val nearestUpperBound = upperBound(goal.raceDistance)
                val distanceLabels = if (RKPreferenceManager.getInstance(requireActivity().applicationContext).metricUnits) {
                    getString(R.string.global_kilometersAbbrev)
                } else {
                    getString(R.string.global_milesAbbrev)
                }

                val units = RKPreferenceManager.getInstance(requireActivity().applicationContext).distanceUnits
                val distanceBucketString = getString(R.string.goalInsights_raceGoalBucketText,
                    nearestLowerBound.getDistanceMagnitude(units),
                    nearestUpperBound.getDistanceMagnitude(units), distanceLabels)
                resultString = if (percentageToChangePaceBy >= .05) {
                    if (paceChangeFromPreviousTrips < 0) {
                        getString(R.string.goalInsights_raceGoalImprovement,
                            getBold(distanceBucketString),
                            getBold(paceFormatted(abs((if (timeFrame == HistoryTimeFrame.WEEKLY) paceChangeFromPreviousTrips
                                else formatPace(paceChangeFromPreviousTrips)) / 60),
                                true, RKPreferenceManager.getInstance(context).metricUnits)))
                    } else {
                        getString(R.string.goalInsights_raceGoalDecline, getBold(distanceBucketString))
                    }
                } else {
                    getString(R.string.goalInsights_raceGoalNoChange, getBold(distanceBucketString))
                }
            }
        }
        // Empty when trips is empty or no similar trips were counted, since only the branches
        // above fill the string.
        if (resultString.isEmpty()) {
            binding.secondLineText.visibility = View.GONE
        } else {
            binding.secondLineText.visibility = View.VISIBLE
            binding.secondLineText.text = Html.fromHtml(resultString, Html.FROM_HTML_MODE_LEGACY)
        }
    }

    /**
     * Rounds the distance to a whole number in the preferred units and subtracts the band
     * half-width, never going below 0. Example: 26.2 miles rounds to 26, minus 9 gives 17.
     */
    private fun lowerBound(distance: Distance): Distance {
        val valueDif: Int = distanceFactor(distance)

        return Distance(
            (distance.getDistanceMagnitude(RKPreferenceManager.getInstance(activity).distanceUnits)
                .roundToInt() - valueDif).coerceAtLeast(0).toDouble(),
                RKPreferenceManager.getInstance(activity).distanceUnits)
    }

    /**
     * Rounds the distance the same way and adds the half-width. Example: 26.2 miles gives 26 + 9 =
     * 35; 5 km gives 5 + 1 = 6.
     */
    private fun upperBound(distance: Distance): Distance {
        val valueDif: Int = distanceFactor(distance)

        return Distance(
            (distance.getDistanceMagnitude(RKPreferenceManager.getInstance(activity).distanceUnits)
                .roundToInt() + valueDif).toDouble(), RKPreferenceManager.getInstance(activity).distanceUnits)
    }

    /**
     * Half-width of the distance band, growing faster than the distance itself: (distance / 6) ^
     * 1.5, rounded. Example: 26.2 gives 4.367 ^ 1.5 ≈ 9.12, so 9; 10 gives ≈ 2.15, so 2; 5 gives ≈
     * 0.76, so 1.
     */
    private fun distanceFactor(distance: Distance): Int {
        val raceDistanceMiles =
            distance.getDistanceMagnitude(RKPreferenceManager.getInstance(activity).distanceUnits)
        var valueDif = (raceDistanceMiles / 6).pow(1.5).roundToInt()

        // keep valueDif at least 1
        if (valueDif < 1) {
            valueDif = 1
        }

        return valueDif
    }

    /**
     * Data set 0 is the trip history and data set 1 the target pace line; handlePopulatedGraphData
     * relies on index 0 being the history.
     */
    override fun getAndPopulateGraphData(): Single<out ChartData<*>> {
        return Single.fromCallable<ChartData<*>> {
            getLineData(goal.startDate, goal.targetDate).apply {
                addDataSet(loadTripHistoryGraphData())
                addDataSet(loadTargetPaceGraphData())
            }
        }
    }

    private fun loadTripHistoryGraphData() = LineDataSet(generateTripHistoryEntries(),
        "Trip history data").apply {
        RKChartStyles.styleLineDataSet(activity, this)
    }

    private fun loadTargetPaceGraphData() = LineDataSet(generateTargetPaceEntries(),
        "Target pace data").apply {
        RKChartStyles.styleDashedLineDataSet(activity, this)
    }

    /**
     * One point per calendar day from the goal's start to its target date inclusive, all at
     * targetPace, which draws a flat line; a 30-day span gives 31 points.
     */
    private fun generateTargetPaceEntries(): List<Entry> =
        mutableListOf<Entry>().apply {
            for (i in 0..goal.run {
                    DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, targetDate)
            }) {
                add(Entry(i.toFloat(), goal.targetPace.toFloat()))
            }
        }

    /**
     * x is the day offset from the goal's start, running up to today. For each day every sorted
     * trip is checked, and trips whose start falls on that calendar day (compared as yyyyMMdd
     * strings) add a point, so several trips on one day share an x value.
     */
    private fun generateTripHistoryEntries(): List<Entry> =
        mutableListOf<Entry>().apply {
            val tripsSorted = generateSortedTrips()
            val startDate = goal.startDate
            val firstDayToEnd = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, Date())
            val dateFormatString = SimpleDateFormat("yyyyMMdd")

            for (i in 0..firstDayToEnd) {
                val day = DateTimeUtils.dayByAddingDays(startDate, i)
                tripsSorted.forEach {
                    if (dateFormatString.format(Date(it.startDate)) == dateFormatString.format(day)) {
                        val formattedPace =
                            RKDisplayUtils.formatPace(RKPreferenceManager.getInstance(context).metricUnits, it.averagePace)
                        add(Entry(i.toFloat(), formattedPace.toFloat()))
                    }
                }
            }
        }

    /**
     * Sorted by startTime so points for the same day are added in time order.
     */
    private fun generateSortedTrips() =
        trips.toMutableList().sortedWith(Comparator.comparing<Trip, Date> { it.startTime })

    /**
     * An empty history set hides the chart container but keeps its space; the animation call still
     * runs either way.
     */
    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        if (chartData.getDataSetByIndex(0).entryCount == 0) {
            binding.chartContainer.visibility = View.INVISIBLE
        } else {
            val xAxisFormatter: ValueFormatter =
                object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String? {
                        return getEntryFormattedValue(value, coordinatesValues, months)
                    }
                }
            // Starting the y-axis at the lowest plotted value keeps the lines from being pressed
            // against the top of the chart.
            chart?.axisLeft?.axisMinimum =  chartData.yMin
            chart?.description?.setEnabled(false)
            chart?.xAxis?.valueFormatter = xAxisFormatter
            chart?.data = chartData as LineData
        }
        RKChartStyles.animateLineChart(chart)
    }

    companion object {
        private val TAG = FinishRaceGoalInsightFragment::class.java.name

        /**
         * The goal is stored in the arguments under the "goal" key.
         */
        fun newInstance(goal: FinishRaceGoal): FinishRaceGoalInsightFragment =
            FinishRaceGoalInsightFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("goal", goal)
                }
            }
    }
}
