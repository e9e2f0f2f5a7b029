/*
 * Shows progress toward a race-distance goal as a headline sentence, a ranked list of past trips
 * and a combined bar-and-line chart. initData reads trips on an IO thread and delivers them to the
 * main thread, where it sets trips and lifetimeTrips. It then calls initFinished, which builds the
 * headline, the comparison cells and the chart. The chart data comes from getAndPopulateGraphData
 * and is applied by handlePopulatedGraphData. Both lateinit lists must be assigned before
 * initFinished or any chart method runs, or property access throws.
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
import com.ixmevel.callevel.goals.type.finishRace.RunningRaceType
import com.ixmevel.callevel.goals.type.raceDistance.RaceDistanceGoal
import com.ixmevel.callevel.goals.component.TripComparisonCell
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.data.PrimaryDisplay
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder
import com.ixmevel.callevel.trips.extensions.getNoun
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.util.DisplayUtil
import com.ixmevel.callevel.ui.util.RKChartStyles
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.common.base.Optional
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Trip data lives in the lateinit fields below, which only the success callback in initData
 * assigns.
 */
class RaceDistanceGoalInsightFragment : BaseChartInsightFragment() {
    /**
     * Nullable because the chart is created lazily in getGraphObject; calls on it use safe access.
     */
    private var chart: CombinedChart? = null
    private lateinit var goal: RaceDistanceGoal
    /**
     * At most one trip per calendar day, in chronological order; each trip's list index is its x
     * position on the chart.
     */
    private lateinit var trips: List<Trip>
    /**
     * Second list from the persister, drawn in order as ranked comparison cells; the first entry
     * gets the icon instead of a number.
     */
    private lateinit var lifetimeTrips: List<Trip>
    /**
     * Styling runs after super, and touch is turned off so the chart cannot be panned or zoomed.
     */
    override fun addGraphObject() {
        super.addGraphObject()
        RKChartStyles.styleCombinedChart(requireContext(), chart)
        chart?.setTouchEnabled(false)
    }
    // keeps only the longest trip of each day, ordered by start time
    private fun filterTrips(unfilteredTrips: List<Trip>): List<Trip> {
        // A hash map loses insertion order, so the result is sorted again before it is returned.
        val filteredTrips: MutableMap<Date, Trip> = hashMapOf()

        for (trip in unfilteredTrips) {
            // Keying on local midnight makes trips from the same calendar day collide on one
            // entry.
            val dateKey = DateTimeUtils.getLocalDateAtMidnight(trip.startTime)
            val tripDistance = trip.distance
            val existingTrip = filteredTrips[dateKey]

            if (existingTrip == null || tripDistance > existingTrip.distance) {
                filteredTrips[dateKey] = trip
            }
        }
        // Restores chronological order, which the chart x indexes and date labels depend on.
        return filteredTrips.values.sortedBy { trip ->
            trip.startTime
        }
    }
    override fun initData() {
        // Throws ClassCastException if the current goal is not a RaceDistanceGoal.
        goal = currentGoal as RaceDistanceGoal
        val isMetric = RKPreferenceManager.getInstance(requireContext()).metricUnits
        // The race type can override the user's unit preference, so the title can differ from the
        // global setting.
        val useMetric = RunningRaceType.shouldUseMetric(goal.raceType, isMetric)
        binding.secondLineText.visibility = View.GONE
        binding.graphTitle.setText(
            if (useMetric) R.string.global_kilometers else R.string.global_miles
        )
        // Returns a list in which index 0 holds the filtered trips since the start date and index
        // 1 holds the lifetime trips.
        val fetchTrips = Observable.fromCallable {
            val asyncTasks: MutableList<List<Trip>> = arrayListOf()
            // The visualization start date wins when it is set.
            val startDate = goal.visualizationStartDate ?: goal.startDate
            // With no activity type the list stays empty. The subscriber then ignores it, the trip
            // fields stay unassigned and initFinished is never called.
            goal.activityType?.let { activityType ->
                asyncTasks.add(filterTrips(TripsModule.tripsPersister.getTripsAfterDateWithActivityType(startDate, activityType)))
                val lifetimeTrips = TripsModule.tripsPersister.getTripsWithActivityType(activityType, 10)
                asyncTasks.add(lifetimeTrips)
            }
            asyncTasks
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // The size check keeps the fields unassigned unless both queries ran.
        val disposable = fetchTrips.subscribe(
            { tripList: List<List<Trip>> ->
                if (tripList.size == 2) {
                    trips = tripList[0]
                    lifetimeTrips = tripList[1]
                    // The result arrives asynchronously, so the fragment may already be detached;
                    // requireContext in initFinished would throw then.
                    if (isAdded) {
                        initFinished()
                    } else {
                        LogUtil.d("rxtest", "fragment not added")
                    }
                }
            }
        ) { t: Throwable? -> LogUtil.e(TAG, "Error binding to fragment lifecycle", t) }
        // Registered with autoDisposable so the subscription can be disposed with the fragment's
        // other subscriptions.
        autoDisposable.add(disposable)
    }
    override fun initFinished() {
        updateFirstLineText()
        // When the list is empty, these views keep whatever visibility they had before.
        if (lifetimeTrips.isNotEmpty()) {
            with(binding) {
                rankLabel.visibility = View.VISIBLE
                distanceLabel.visibility = View.VISIBLE
                headerDivider2.visibility = View.VISIBLE
                compareTripListContainer.visibility = View.VISIBLE
                // Clears the cells from any earlier call so they are not duplicated.
                compareTripListContainer.removeAllViews()

                val dividerHeight = resources.getDimensionPixelSize(R.dimen.horizontal_divider_height)
                // Full-width parameters whose height is the divider thickness, used for the
                // divider after each cell.
                val recentCellParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dividerHeight
                )
                for (i in lifetimeTrips.indices) {
                    val trip = lifetimeTrips[i]
                    val activity = requireActivity()
                    TripComparisonCell(activity).let { cell ->
                        if (i == 0) {
                            cell.iconVisibility = View.VISIBLE
                            cell.numberVisibility = View.INVISIBLE
                        } else {
                            cell.iconVisibility = View.INVISIBLE
                            cell.numberText = "#${i + 1}"
                            cell.numberTextColor = R.color.tertiaryText
                            cell.numberVisibility = View.VISIBLE
                        }

                        // A PACE formatter makes primaryDisplay the trip's pace, shown after the
                        // date.
                        val formatter = StatsFormatterFactory.getFormatter(
                            PrimaryDisplay.PACE,
                            requireContext()
                        )
                        val tripStats = TripStatsBuilder.build(trip)
                        val formattedStats = formatter.getFormattedStats(tripStats)

                        cell.firstLineText = (

                            formattedStats.distance.formattedValueAndUnits(
                                requireContext(),
                                LocaleFactory.provider(requireContext()).appLocale
                            )
                        )
                        // Formats the date as month/day/two-digit year using the default locale.
                        val dateString = SimpleDateFormat("M/d/yy").format(Date(trip.startDate))
                        cell.secondLineText = (
                            "$dateString  |  ${formattedStats.primaryDisplay.formattedValue(
                                requireContext(), LocaleFactory.provider(requireContext()).appLocale

                            )}"
                        )

                        compareTripListContainer.addView(cell)
                        compareTripListContainer.addView(
                            DisplayUtil.createHorizontalDivider(
                                requireContext(), recentCellParams
                            )
                        )
                    }
                }
            }
        }
        loadGraphWithData()
    }
    /**
     * Builds an HTML string: the goal sentence, then either the longest-trip and distance-left
     * sentences or an encouragement line when there are no trips.
     */
    override fun updateFirstLineText() {
        val isMetric = RKPreferenceManager.getInstance(requireContext()).metricUnits
        val raceDistanceUnits = RunningRaceType.shouldUseMetric(goal.raceType, isMetric)
        // The goal distance is read in meters and formatted in the race's units.
        val goalDistanceRaceType = RKDisplayUtils.formatDistanceRoundWholeNums(
            requireContext(),
            goal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS),
            true,
            true,
            raceDistanceUnits
        )

       goal.activityType?.let { activityType ->
            requireContext().getString(activityType.getNoun()).lowercase(Locale.getDefault())}
        // Prefers the visualization target date, then the target date; null only when neither is
        // set.
        val userDate = if (goal.visualizationTargetDate != null) {
            val userDate = DateTimeUtils.formatDateLong(goal.visualizationTargetDate, requireContext())
            userDate
        } else if (goal.targetDate != null) {
            val userDate = DateTimeUtils.formatDateLong(goal.targetDate, requireContext())
            userDate
        } else {
            null
        }

        // In the else branch at least one date is set, so userDate is non-null for the !! below.
        val goalString = if (goal.targetDate == null && goal.visualizationTargetDate == null) {
            getString(
                R.string.goalInsights_distanceGoalWithoutDate,
                getBold(goalDistanceRaceType)
            )
        } else {
            goal.activityType?.let { activityType ->

                activityType.getStringVariant(requireContext(), "goalInsights_distanceGoalWithDate", getBold(goalDistanceRaceType), getBold(userDate!!)
                )
            }
        }

        // The longest-trip and distance-left sentences need trips; with none, only the
        // encouragement is appended.
        val textString = if (trips.isNotEmpty()) {
            val longestActivity = RKDisplayUtils.formatDistanceRoundWholeNums(
                requireContext(),
                longestTripDistance(),
                true,
                true,
                raceDistanceUnits
            )

            val result1 = goal.activityType?.let { activityType -> activityType.getStringVariant(
                    requireContext(),
                    GOAL_INSIGHTS_LONGEST_ACTIVITY,
                    getBold(longestActivity)
                )
            }

            // Clamped at zero so a goal already passed shows no remaining distance. For example, a
            // 10000 m goal with a 7500 m longest trip leaves 2500 m, while a 12000 m trip leaves
            // 0.
            val leftToGoTripDistance = (goal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS) - longestTripDistance()).coerceAtLeast(0.0)
            val leftToGo = RKDisplayUtils.formatDistanceRoundWholeNums(requireContext(), leftToGoTripDistance, true, true, raceDistanceUnits
            )
            // for when goal target date isn't set
            var result2 = getString(R.string.goalInsights_hitGoal, "<b>" + leftToGo + "</b>")
            // The days message is chosen when either target date is set, and the day count below
            // prefers the visualization date.
            if (goal.targetDate != null || goal.visualizationTargetDate != null) {//for when a goal target date is set
                // Days are counted from now, with the visualization target date taking priority to
                // match userDate.
                val daysBetween = if (goal.visualizationTargetDate != null) {
                    DateTimeUtils.daysBetweenDates(Date(), goal.visualizationTargetDate)
                } else {
                    DateTimeUtils.daysBetweenDates(Date(), goal.targetDate)
                }
                // The plural form is chosen by the day count, which also fills the placeholder.
                val days = resources.getQuantityString(R.plurals.global_days, daysBetween, daysBetween)
                result2 = getString(
                    R.string.goalInsights_hitGoalWithDate,
                    "<b>" + leftToGo + "</b>",
                    "<b>" + days + "</b>"
                )
            }
            // Sentences are joined with single spaces before the HTML is parsed.
            goalString + " " + result1 + " " + result2
        } else {
            goalString + " " + getString(R.string.goalInsights_youCanDoThis)
        }
        // Legacy HTML mode renders the bold tags added above.
        binding.firstLineText.text = Html.fromHtml(textString, Html.FROM_HTML_MODE_LEGACY)
    }

    override fun updateSecondLineText() {
        // second line text not populated for single distance goals
    }

    /**
     * Builds one bar set of trip distances and one dashed line at the goal distance. The
     * CombinedData holds one of each, and the chart draws them together.
     */
    override fun getAndPopulateGraphData(): Single<out ChartData<*>> {
        return Single.fromCallable {
            val combinedData = CombinedData()
            val tripLineData = LineData()
            tripLineData.addDataSet(loadTargetTripData())
            val barExerciseData = BarData()
            barExerciseData.addDataSet(loadTripValuesData())
            combinedData.setData(barExerciseData)
            combinedData.setData(tripLineData)

            combinedData
        }
    }

    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        // The cast relies on getAndPopulateGraphData always producing CombinedData.
        chart?.data = chartData as CombinedData
        chart?.axisLeft?.axisMinimum = 0f
        // Maps each x index to the trip date label at the same position in trips.
        val xAxisFormatter: ValueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return getEntryFormattedValueCombinedChart(
                    value,
                    xValueMonthsFromTrips
                )
            }
        }
        chart?.xAxis?.valueFormatter = xAxisFormatter
        chart?.xAxis?.isGranularityEnabled = true
        // Asks for as many labels as there are entries across both sets, without forcing the
        // count.
        chart?.xAxis?.setLabelCount(chartData.entryCount, false)
        RKChartStyles.animateCombinedChart(chart)
    }

    override fun getGraphObject(): CombinedChart {
        if (chart == null) {
            chart = CombinedChart(activity)
        }
        return chart!!
    }

    /**
     * The target line is flat at the goal distance, with one point per trip at the same x as its
     * bar.
     */
    private fun generateTargetValueEntries(): List<Entry> {
        val targetValueArrayList: MutableList<Entry> = ArrayList()
        val isMetric = RKPreferenceManager.getInstance(requireContext()).metricUnits
        val raceDistanceUnits = RunningRaceType.shouldUseMetric(goal.raceType, isMetric)
        val units = if (raceDistanceUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        val distance = goal.distance.getDistanceMagnitude(units)
        for (i in trips.indices) {
            targetValueArrayList.add(Entry(i.toFloat(), distance.toFloat()))
        }
        // A single point cannot draw a line, so a second point is added. With one trip the entries
        // sit at x=0 and x=2.
        if (trips.size == 1) {
            targetValueArrayList.add(Entry((trips.size + 1).toFloat(), distance.toFloat()))
        }
        return targetValueArrayList
    }

    /**
     * Each bar is the trip distance converted from meters to the race's units, matching the axis
     * title.
     */
    private fun generateTripValueEntries(): List<BarEntry> {
        val tripValueArrayList: MutableList<BarEntry> = ArrayList()
        val isMetric = RKPreferenceManager.getInstance(requireContext()).metricUnits
        val raceDistanceUnits = RunningRaceType.shouldUseMetric(goal.raceType, isMetric)
        val units = if (raceDistanceUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        for (i in trips.indices) {
            val trip = trips[i]
            val distance = Distance(trip.distance, Distance.DistanceUnits.METERS).getDistanceMagnitude(units)
            tripValueArrayList.add(BarEntry(i.toFloat(), distance.toFloat()))
        }
        return tripValueArrayList
    }

    /**
     * Recomputed on every access, including each label the formatter asks for; index i labels trip
     * i as a short month and day.
     */
    private val xValueMonthsFromTrips: List<String>
        private get() {
            val months: MutableList<String> = ArrayList()
            val dateFormatXValue = SimpleDateFormat("MMM dd")
            for (trip in trips) {
                months.add(dateFormatXValue.format(trip.startTime))
            }
            return months
        }

    private fun loadTargetTripData(): LineDataSet {
        // The label text is passed as the data set name.
        val set = LineDataSet(generateTargetValueEntries(), "Line data set")
        RKChartStyles.styleDashedLineDataSet(requireContext(), set)
        return set
    }

    private fun loadTripValuesData(): BarDataSet {
        val set = BarDataSet(generateTripValueEntries(), "Bar data set")
        // Styling is skipped when the fragment has no context, leaving the set unstyled.
        if (context != null) {
            RKChartStyles.styleBarDataSet(context, set)
        }
        return set
    }

    /**
     * Longest distance in meters among the filtered trips; 0.0 when the list is empty.
     */
    private fun longestTripDistance(): Double {
        var maxDistance = 0.0
        for (trip in trips) {
            if (trip.distance > maxDistance) {
                maxDistance = trip.distance
            }
        }
        return maxDistance
    }

    /**
     * Fixed name reported for this screen's view event.
     */
    override fun getViewEventName(): Optional<String> {
        return Optional.of("Single Distance Insights")
    }

    companion object {
        private val TAG = RaceDistanceGoalInsightFragment::class.java.name
        /**
         * Key of the activity-type string variant used for the longest-activity sentence.
         */
        val GOAL_INSIGHTS_LONGEST_ACTIVITY = "goalInsights_longestActivity"
        /**
         * Stores the goal as a Parcelable under the key "goal" in the fragment's arguments.
         */
        fun newInstance(goal: RaceDistanceGoal): RaceDistanceGoalInsightFragment {
            val answer = RaceDistanceGoalInsightFragment()
            val bundle = Bundle()
            bundle.putParcelable("goal", goal)
            answer.arguments = bundle
            return answer
        }
    }
}
