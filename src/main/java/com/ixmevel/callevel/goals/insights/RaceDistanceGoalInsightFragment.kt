/*
 * Shows progress toward a race-distance goal as three parts: a bar chart of one longest trip per
 * day against a dashed line at the goal distance, an HTML summary sentence, and a ranked list of
 * lifetime trips. initData loads two trip lists on an IO thread. On the main thread it stores them
 * in trips and lifetimeTrips and calls initFinished, which writes the summary, rebuilds the
 * comparison list and then calls loadGraphWithData. The chart overrides getAndPopulateGraphData
 * and handlePopulatedGraphData read the same lateinit trips field. Kilometers or miles are chosen
 * from the race type and the user's metric preference, and each method that needs the unit decides
 * it again.
 */
package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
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
import com.ixmevel.callevel.trips.extensions.noun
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
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale

class RaceDistanceGoalInsightFragment : BaseChartInsightFragment() {

    /**
     * Created on first call to getGraphObject and reused after that. It is nullable, so the other
     * methods reach it through safe calls and skip the work while it is still null.
     */
    private var chart: CombinedChart? = null
    /**
     * Set by casting currentGoal in initData. Every later method reads it, so they must run after
     * initData.
     */
    private lateinit var goal: RaceDistanceGoal
    /**
     * One trip per local calendar day, sorted by start time. List positions are the chart x
     * values, so bars, target-line points and x-axis labels line up by index. Reading it before
     * the load finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var trips: List<Trip>
    /**
     * Filled from the persister's second query and shown unfiltered, in the order returned, as the
     * ranked comparison list.
     */
    private lateinit var lifetimeTrips: List<Trip>

    override fun getViewEventName(): Optional<String?> {
        return Optional.of("Single Distance Insights")
    }

    /**
     * Builds one label per trip, in the same order as the bar entries, so label i names bar i. The
     * format has no explicit locale, so the default locale sets the month text.
     */
    private fun getXValueMonthsFromTrips(): List<String> {
        val xValuesString = ArrayList<String>()
        val format = SimpleDateFormat("MMM dd")
        for (trip in trips) {
            xValuesString.add(format.format(trip.startTime))
        }
        return xValuesString
    }

    override fun getGraphObject(): CombinedChart {
        // Built from the activity the first time only, so repeat calls return the same chart.
        if (chart == null) {
            chart = CombinedChart(activity)
        }

        return chart as CombinedChart
    }

    override fun addGraphObject() {
        super.addGraphObject()

        // The chart is passed as it stands, which may be null if getGraphObject has not run yet.
        RKChartStyles.styleCombinedChart(requireContext(), chart)
        chart?.setTouchEnabled(false)
    }

    override fun initData() {
        // The cast throws ClassCastException if the current goal is not a RaceDistanceGoal.
        goal = currentGoal as RaceDistanceGoal
        val useMetricUnits = RKPreferenceManager.getInstance(requireContext()).metricUnits

        val useMetric = RunningRaceType.shouldUseMetric(goal.raceType, useMetricUnits)

        binding.secondLineText.visibility = View.GONE

        if (useMetric) {
            binding.graphTitle.setText(R.string.global_kilometers)
        } else {
            binding.graphTitle.setText(R.string.global_miles)
        }

        // The callable runs on the IO scheduler and the result is delivered on the main thread.
        // The disposable is added to autoDisposable.
        autoDisposable.add(Observable.fromCallable {
            val ret: MutableList<List<Trip>> = ArrayList()

            // A visualization start date takes priority over the goal's own start date.
            var startDate = goal.visualizationStartDate
            if (startDate == null) {
                startDate = goal.startDate
            }
            val activityType = goal.activityType
            // With no activity type the list stays empty. The size check below then fails, so
            // trips is never set and initFinished never runs.
            if (activityType != null) {
                ret.add(filterTrips(TripsModule.tripsPersister.getTripsAfterDateWithActivityType(startDate, activityType)))
                ret.add(TripsModule.tripsPersister.getTripsWithActivityType(activityType, 10))
            }
            ret
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lis ->
                if (lis.size == 2) {
                    // Index 0 holds the filtered trips since the start date, and index 1 holds the
                    // lifetime list, matching the order they were added.
                    trips = lis[0]
                    lifetimeTrips = lis[1]

                    // The fragment may have been detached while the query ran. In that case the
                    // lists are still stored but nothing is drawn.
                    if (isAdded) {
                        initFinished()
                    } else {
                        LogUtil.d("rxtest", "fragment not added")
                    }
                }
            }, {
                LogUtil.e(TAG, "Error binding to fragment lifecycle", it)
            })
        )

    }

    /**
     * Keeps only the longest trip for each local date. Because the test is a strict greater-than,
     * a tie keeps the trip seen first. For example, trips of 3000 m and 5000 m on the same day
     * leave only the 5000 m one.
     */
    private fun filterTrips(unfilteredTrips: List<Trip>): List<Trip> {
        val ret = HashMap<Date, Trip>()

        val tripsIter: Iterator<Trip> = unfilteredTrips.iterator()
        while (tripsIter.hasNext()) {
            val thisTrip = tripsIter.next()
            val dateOfTrip = DateTimeUtils.getLocalDateAtMidnight(thisTrip.startTime)
            val distanceOfTrip = thisTrip.distance
            val tripToAdd: Trip? = ret[dateOfTrip]
            if (tripToAdd == null || distanceOfTrip > tripToAdd.distance) {
                ret[dateOfTrip] = thisTrip
            }
        }

        val comparator: Comparator<Trip> = Comparator.comparing { o -> o.startTime }

        // HashMap order is arbitrary, so the values are sorted by start time to give chart
        // positions in time order.
        return ret.values.sortedWith(comparator)
    }

    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        chart?.data = chartData as CombinedData
        // Pins the y axis at zero so bar heights compare in proportion to the goal line.
        chart?.axisLeft?.axisMinimum = 0f
        //add x axis labels
        val valueFormatter: ValueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Rebuilds the whole label list on every label request and looks up the entry for
                // this x value.
                return getEntryFormattedValueCombinedChart(value, getXValueMonthsFromTrips())
            }
        }
        chart?.xAxis?.valueFormatter = valueFormatter
        chart?.xAxis?.isGranularityEnabled = true
        // A label count equal to the entry count, with granularity on, asks for one label per x
        // step instead of interpolated ones.
        chart?.xAxis?.setLabelCount(chartData.entryCount, false)

        RKChartStyles.animateCombinedChart(chart)
    }

    override fun getAndPopulateGraphData(): Single<out ChartData<*>?> {
        // Builds the dashed goal line from loadTargetTripData and the bars from
        // loadTripValuesData, then joins both in one CombinedData. The callable runs on whatever
        // scheduler the caller subscribes on.
        return Single.fromCallable {
            val tripValuesDataSet = LineData()
            tripValuesDataSet.addDataSet(loadTargetTripData())
            val tripDataSet = BarData()
            tripDataSet.addDataSet(loadTripValuesData())
            val data = CombinedData()
            data.setData(tripDataSet)
            data.setData(tripValuesDataSet)
            data
        }
    }

    private fun loadTripValuesData(): BarDataSet {
        val dataSet = BarDataSet(generateTripValueEntries(), "Bar data set")
        // When the fragment is detached, context is null and the bars keep their default styling.
        context?.let { RKChartStyles.styleBarDataSet(it, dataSet) }
        return dataSet
    }

    /**
     * Bar heights come from trip distances treated as meters and converted to the display unit.
     * For example, 5000 m becomes a 5.0 bar in kilometers. Each bar's x value is its index in
     * trips.
     */
    private fun generateTripValueEntries(): List<BarEntry> {
        val entries = ArrayList<BarEntry>()

        val useMetricUnits = RKPreferenceManager.getInstance(requireContext()).metricUnits
        val desiredDistanceUnits: DistanceUnits
        desiredDistanceUnits = if (RunningRaceType.shouldUseMetric(goal.raceType, useMetricUnits)) {
            DistanceUnits.KILOMETERS
        } else {
            DistanceUnits.MILES
        }

        for (index in trips.indices) {
            // Wraps the raw meter value so getDistanceMagnitude can convert it.
            val oldUnitsDistance = Distance(trips[index].distance, DistanceUnits.METERS)
            val singleTripDistance = oldUnitsDistance.getDistanceMagnitude(desiredDistanceUnits)

            entries.add(BarEntry(index.toFloat(), singleTripDistance.toFloat()))
        }
        return entries
    }

    private fun loadTargetTripData(): LineDataSet {
        val dataSet = LineDataSet(generateTargetValueEntries(), "Line data set")

        RKChartStyles.styleDashedLineDataSet(requireContext(), dataSet)
        return dataSet
    }

    /**
     * Makes a flat line at the goal distance, with one point at each trip index, so every bar has
     * the target above or beside it.
     */
    private fun generateTargetValueEntries(): List<Entry> {
        val entries = ArrayList<Entry>()

        val useMetricUnits = RKPreferenceManager.getInstance(requireContext()).metricUnits
        val desiredDistanceUnits: DistanceUnits
        desiredDistanceUnits = if (RunningRaceType.shouldUseMetric(goal.raceType, useMetricUnits)) {
            DistanceUnits.KILOMETERS
        } else {
            DistanceUnits.MILES
        }
        val goalRaceDistance = goal.distance.getDistanceMagnitude(desiredDistanceUnits)
        for (index in trips.indices) {
            entries.add(
                Entry(index.toFloat(), goalRaceDistance.toFloat())
            )
        }

        // A single trip would give a one-point line. So a second point is added at x = size + 1 =
        // 2, and the line gets a length.
        if (trips.size == 1) {
            entries.add(
                Entry((trips.size + 1).toFloat(), goalRaceDistance.toFloat())
            )
        }

        return entries
    }

    /**
     * Builds the summary from three parts: the goal statement, the longest attempt, and the
     * distance still needed (with days left when there is a target date). With no trips the last
     * two parts are replaced by an encouragement string. The parts are joined and parsed as HTML
     * so the bold tags render.
     */
    override fun updateFirstLineText() {
        val useMetricUnits = RKPreferenceManager.getInstance(requireContext()).metricUnits

        val useMetric = RunningRaceType.shouldUseMetric(goal.raceType, useMetricUnits)
        // The goal distance is passed in meters, and the useMetric flag picks the output unit.
        val goalDistanceString = RKDisplayUtils.formatDistanceRoundWholeNums(
                requireContext(),
                goal.distance.getDistanceMagnitude(DistanceUnits.METERS),
                true,
            true,
            useMetric)

        val activityTypeString = goal.activityType?.noun?.let { requireContext().getString(it).lowercase(Locale.getDefault()) }

        var targetDateString : String? = null
        // A visualization target date takes priority over the goal's target date.
        targetDateString = if (goal.visualizationTargetDate != null) {
            DateTimeUtils.formatDateLong(goal.visualizationTargetDate, requireContext())
        } else if (goal.targetDate != null) {
            DateTimeUtils.formatDateLong(goal.targetDate, requireContext())
        } else {
            null
        }

        var goalStatement = if (goal.targetDate == null && goal.visualizationTargetDate == null) {
            getString(R.string.goalInsights_distanceGoalWithoutDate, getBold(goalDistanceString))
        } else {
            // The !! holds because this branch runs only when one of the two dates is non-null,
            // and that date set targetDateString above.
            goal.activityType?.getStringVariant(requireContext(),
                "goalInsights_distanceGoalWithDate", getBold(goalDistanceString),
            getBold(targetDateString!!))
        }

        val statement: String


        var htmlMessage: String
        if (trips.isNotEmpty()) {
            val distanceNumberString = RKDisplayUtils.formatDistanceRoundWholeNums(
                requireContext(),
                longestTripDistance(),
                true,
                true,
                useMetric
            )
            // The string key is resolved through the activity type's own variant lookup, not
            // through getString.
            val longestAttemptString = goal.activityType?.getStringVariant(requireContext(), GOAL_INSIGHTS_LONGEST_ACTIVITY, getBold(distanceNumberString))

            // The shortfall is in meters and is clamped at zero. For example, a 10000 m goal with
            // a longest trip of 7500 m leaves 2500 m, and a 12000 m trip leaves 0.
            val distanceToGoal = (goal.distance.getDistanceMagnitude(DistanceUnits.METERS) - longestTripDistance()).coerceAtLeast(0.0)
            val distanceToGoalString = RKDisplayUtils.formatDistanceRoundWholeNums(
                requireContext(),
                distanceToGoal,
                true,
                true,
                useMetric
            )
            // Days remaining are shown when either target date is set, as in the goal statement.
            htmlMessage = if (goal.targetDate != null || goal.visualizationTargetDate != null){
                // Counts days from now to the target, using the visualization date first, matching
                // the date shown in the goal statement.
                val numDays: Int = if (goal.visualizationTargetDate != null) {
                    DateTimeUtils.daysBetweenDates(Date(), goal.visualizationTargetDate)
                } else {
                    DateTimeUtils.daysBetweenDates(Date(), goal.targetDate)
                }
                // numDays is passed twice: once to choose the plural form and once as the format
                // argument.
                val gDays = resources.getQuantityString(R.plurals.global_days, numDays, numDays)
                getString(R.string.goalInsights_hitGoalWithDate, "<b>$distanceToGoalString</b>", "<b>$gDays</b>")
            } else {
                getString(R.string.goalInsights_hitGoal, "<b>$distanceToGoalString</b>")
            }

            statement = "$goalStatement $longestAttemptString $htmlMessage"
        } else {
            statement = "$goalStatement ${getString(R.string.goalInsights_youCanDoThis)}"
        }

        // Legacy mode parses the <b> tags added here and by getBold.
        binding.firstLineText.text = Html.fromHtml(statement, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Returns the largest distance in trips, in meters, or 0.0 when trips is empty. Because trips
     * holds only daily maximums, this is also the overall maximum since the start date.
     */
    private fun longestTripDistance(): Double {
        var longestDistance = 0.0
        for (trip in trips) {
            if (trip.distance > longestDistance) {
                longestDistance = trip.distance
            }
        }

        return longestDistance
    }

    override fun updateSecondLineText() {
        // nothing to do
    }

    /**
     * Called on the main thread after initData stores both lists. The comparison list is built
     * only when lifetimeTrips has entries, and the chart is loaded either way.
     */
    override fun initFinished() {
        updateFirstLineText()
        if (lifetimeTrips.isNotEmpty()) {

            binding.rankLabel.visibility = View.VISIBLE
            binding.distanceLabel.visibility = View.VISIBLE
            binding.headerDivider2.visibility = View.VISIBLE
            binding.compareTripListContainer.visibility = View.VISIBLE

            // Clears earlier cells so a repeat call does not add the list twice.
            binding.compareTripListContainer.removeAllViews()
            val dimen = resources.getDimensionPixelSize(R.dimen.horizontal_divider_height)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dimen)

            for (index in lifetimeTrips.indices) {
                val trip = lifetimeTrips[index]
                val cell = TripComparisonCell(requireActivity())
                // The first trip shows an icon in place of a rank. Later trips show "#2", "#3" and
                // so on, from index + 1.
                if (index == 0) {
                    cell.setIconVisibility(View.VISIBLE)
                    cell.setNumberVisibility(View.INVISIBLE)
                } else {
                    cell.setIconVisibility(View.INVISIBLE)
                    cell.setNumberText("#" + (index + 1))
                    cell.setNumberTextColor(R.color.tertiaryText)
                    cell.setNumberVisibility(View.VISIBLE)
                }
                // Pace is used as the stat after the date on each cell's second line.
                val primaryDisplay: PrimaryDisplay = PrimaryDisplay.PACE
                val statsFormatter = StatsFormatterFactory.getFormatter(primaryDisplay, requireContext())
                val formattedTripStats = statsFormatter.getFormattedStats(TripStatsBuilder.build(trip))


                val locale = LocaleFactory.provider(requireContext()).appLocale
                cell.setFirstLineText(formattedTripStats.distance.formattedValueAndUnits(requireContext(), locale))

                // A fixed numeric pattern, so the date order does not follow the app locale.
                val format: DateFormat = SimpleDateFormat("M/d/yy")
                // startDate is passed to Date(long) and so is read as epoch milliseconds.
                val dateText = format.format(Date(trip.startDate))

                val valueText = formattedTripStats.primaryDisplay.formattedValue(requireContext(), locale)

                cell.setSecondLineText(dateText + "  |  " + valueText)

                binding.compareTripListContainer.addView(cell)
                // A divider follows every cell, including the last one.
                binding.compareTripListContainer.addView(DisplayUtil.createHorizontalDivider(requireContext(), layoutParams))
            }
        }
        loadGraphWithData()
    }

    companion object {
        private val TAG = RaceDistanceGoalInsightFragment::class.java.name

        val GOAL_INSIGHTS_LONGEST_ACTIVITY = "goalInsights_longestActivity"
        /**
         * Stores the goal as a Parcelable under the key "goal" in the fragment arguments.
         */
        fun newInstance(goal: RaceDistanceGoal): RaceDistanceGoalInsightFragment {
            val frag = RaceDistanceGoalInsightFragment()
            val arguments = Bundle()
            arguments.putParcelable("goal", goal)
            frag.arguments = arguments
            return frag
        }
    }
}
