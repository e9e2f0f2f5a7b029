/*
 * Shows progress toward a longest-distance goal as a header sentence, a list of comparison trips
 * and a combined chart. initData loads data on the io scheduler, stores it in trips and
 * lifetimeTrips on the main thread, then calls initFinished. initFinished fills the header and the
 * list, then asks the base class to load the graph. getAndPopulateGraphData builds one bar per day
 * and a dashed line at the goal distance. handlePopulatedGraphData attaches that data to the
 * chart. The goal, trips and lifetimeTrips fields must be set by initData before any text or chart
 * method runs.
 */
package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits.METERS
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.longestDistance.LongestDistanceGoal
import com.ixmevel.callevel.goals.component.TripComparisonCell
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.data.PrimaryDisplay.PACE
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
import java.util.Comparator
import java.util.Date
import java.util.Locale

/**
 * Fragment whose chart and text both read the same trips list, so bar i, label i and the header
 * figures describe the same data.
 */
class SingleDistanceGoalInsightFragment : BaseChartInsightFragment() {
    /**
     * Cast from currentGoal in initData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var goal: LongestDistanceGoal
    /**
     * One trip per calendar day since the goal's start date, sorted by start time; it indexes both
     * the bars and the x-axis labels.
     */
    private lateinit var trips: List<Trip>
    /**
     * Rows shown in the comparison list; emptiness decides whether the list section is shown.
     */
    private lateinit var lifetimeTrips: List<Trip>
    /**
     * Created lazily by getGraphObject, so other methods reach it through safe calls.
     */
    private var chart: CombinedChart? = null

    /**
     * Removes trips so we only have a single trip per day and
     * the trip has the largest distance of all trips on that day
     */
    private fun filterTrips(unfilteredTrips: List<Trip>): List<Trip> {
        // Keys are local midnight dates, so all trips started on the same day share a key. For
        // example, 5 km at 08:00 and 8 km at 18:00 on one day leave only the 8 km trip.
        val dateToTripMap = HashMap<java.util.Date, Trip>()
        for (trip in unfilteredTrips) {
            val startDate = DateTimeUtils.getLocalDateAtMidnight(trip.startTime)
            val distance = trip.distance
            val previousTripOnDay = dateToTripMap[startDate]
            // Strict greater-than keeps the first trip seen when two trips on a day have equal
            // distance.
            if (previousTripOnDay === null || distance > previousTripOnDay.distance) {
                dateToTripMap[startDate] = trip
            }
        }
        // HashMap values have no order, so sorting by start time restores chronological order for
        // the chart's x positions.
        return dateToTripMap.values.sortedBy { it.startTime }
    }

    /**
     * Gives every trip index the same y value, which draws a flat line at the goal distance over
     * the whole bar range; no trips gives no entries.
     */
    private fun generateTargetValueEntries(): List<Entry> {
        val targetValueEntries: MutableList<Entry> = ArrayList()
        // Converted to the user's preferred units so the line shares a scale with the bars.
        val distanceValue = goal.distance.getDistanceMagnitude(preferenceManager.distanceUnits)
        for (index in trips.indices) {
            targetValueEntries.add(Entry(index.toFloat(), distanceValue.toFloat()))
        }
        return targetValueEntries
    }

    /**
     * Bar x positions are list indices, not dates, so days without trips leave no gaps.
     */
    private fun generateTripValueEntries(): List<BarEntry> {
        val tripValueEntries: MutableList<BarEntry> = ArrayList()
        val units = preferenceManager.distanceUnits
        for (index in trips.indices) {
            val trip = trips[index]
            // trip.distance is taken as meters and converted to the user's units.
            val distance = Distance(trip.distance, METERS)
            val distanceValue = distance.getDistanceMagnitude(units).toFloat()
            tripValueEntries.add(BarEntry(index.toFloat(), distanceValue))
        }
        return tripValueEntries
    }

    /**
     * Rebuilt on every access, and the axis formatter reads it each time it formats a label. Label
     * i is the "MMM dd" date of trips[i], formatted with the default locale.
     */
    private val xValueMonthsFromTrips: List<String>
        get() {
            val xValueList: MutableList<String> = ArrayList()
            // Create the xValues from the trips
            val monthFormatter = SimpleDateFormat("MMM dd")
            for (trip in trips) {
                xValueList.add(monthFormatter.format(trip.startTime))
            }
            return xValueList
        }

    private fun loadTargetTripData(): LineDataSet {
        val dataSet = LineDataSet(generateTargetValueEntries(), "Line data set")
        // requireContext throws if the fragment is detached, unlike the context null check in
        // loadTripValuesData.
        RKChartStyles.styleDashedLineDataSet(requireContext(), dataSet)
        return dataSet
    }

    private fun loadTripValuesData(): BarDataSet {
        val dataSet = BarDataSet(generateTripValueEntries(), "Bar data set")
        // When the fragment has no context, the bar set is returned without styling.
        if (context != null) {
            RKChartStyles.styleBarDataSet(context, dataSet)
        }
        return dataSet
    }

    /**
     * Result is in meters and is 0.0 for an empty list, because the maximum starts at zero.
     */
    private fun longestTripDistance(): Double {
        var currentMaxDistance = 0.0
        for (trip in trips) {
            if (trip.distance > currentMaxDistance) {
                currentMaxDistance = trip.distance
            }
        }
        return currentMaxDistance
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of("Single Distance Insights")
    }

    /**
     * Creates the chart from the current activity on first call and returns the same instance
     * afterward.
     */
    override fun getGraphObject(): CombinedChart {
            if (chart == null) {
                chart = CombinedChart(activity)
            }
            return chart as CombinedChart
        }

    override fun addGraphObject() {
        super.addGraphObject()
        RKChartStyles.styleCombinedChart(requireContext(), chart)
        // Touch is off, so the chart only displays data.
        chart?.setTouchEnabled(false)
    }

    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        chart?.let { chart ->
            chart.data = chartData as CombinedData?
            chart.axisLeft?.axisMinimum = chartData.yMin
        }
        // The anonymous formatter maps an x value to a date label through the base class helper,
        // using the labels built from trips.
        chart?.xAxis?.valueFormatter =
            object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return getEntryFormattedValue(value, coordinatesValues, xValueMonthsFromTrips)
                }
            }
        // Animation runs after data and formatter are in place.
        RKChartStyles.animateCombinedChart(chart)
    }

    /**
     * The callable runs only on subscription, so trips must already be loaded.
     */
    override fun getAndPopulateGraphData(): Single<out ChartData<*>> = Single.fromCallable {
            val lineData = LineData()
            lineData.addDataSet(loadTargetTripData())
            val barData = BarData()
            barData.addDataSet(loadTripValuesData())
            val combinedData = CombinedData()
            // Each setData overload fills its own slot, so bar and line data coexist in one
            // CombinedData.
            combinedData.setData(barData)
            combinedData.setData(lineData)
            combinedData
        }

    override fun initData() {
        // Throws ClassCastException if the current goal is another goal type.
        goal = currentGoal as LongestDistanceGoal
        binding.secondLineText.visibility = View.GONE
        // Graph title names kilometers or miles to match the converted bar and line values.
        val unitTextId = if (preferenceManager.metricUnits) R.string.global_kilometers else R.string.global_miles
        binding.graphTitle.setText(unitTextId)
        autoDisposable.add(
            Observable.fromCallable {
                val list = ArrayList<List<Trip>>()
                val goal1 = goal
                val goalActivityType = goal1.activityType

                // Without an activity type the list stays empty, the size check below fails, and
                // initFinished is never called.
                if (goalActivityType !== null) {
                    val persister = TripsModule.tripsPersister
                    val filteredTrips = filterTrips(persister.getTripsAfterDateWithActivityType(goal1.startDate, goalActivityType))
                    list.add(filteredTrips)
                    // Loaded from the same persister with 10 as its second argument; fills the
                    // comparison list.
                    list.add(TripsModule.tripsPersister.getTripsWithActivityType(goalActivityType, 10))
                }
                list
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list ->
                        if (list.size == 2) {
                            trips = list[0]
                            lifetimeTrips = list[1]
                            // The result can arrive after the fragment is detached, and
                            // initFinished uses requireContext and resources, which need it
                            // attached.
                            if (isAdded) {
                                initFinished()
                            } else {
                                LogUtil.d("rxtest", "fragment not added")
                            }
                        }
                    
                    },
                    { throwable: Throwable? ->
                        LogUtil.e(TAG, "Error binding to fragment lifecycle", throwable)
                    }
                )
        )
    }

    override fun initFinished() {
        // Header text is set before the list and graph.
        updateFirstLineText()

        if (lifetimeTrips.isNotEmpty()) {
            binding.rankLabel.visibility = View.VISIBLE
            binding.distanceLabel.visibility = View.VISIBLE
            binding.headerDivider2.visibility = View.VISIBLE
            binding.compareTripListContainer.visibility = View.VISIBLE

            // Clears earlier rows so that repeated calls do not duplicate the list.
            binding.compareTripListContainer.removeAllViews()

            // One LayoutParams object is shared by every divider added below.
            val dividerHeight = resources.getDimensionPixelSize(R.dimen.horizontal_divider_height)
            val layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    dividerHeight
                )
            lifetimeTrips.forEachIndexed { index, trip ->
                val item = TripComparisonCell(requireActivity())
                // The first row shows an icon instead of a rank; later rows read "#2", "#3" and so
                // on from index + 1.
                if (index == 0) {
                    item.iconVisibility = View.VISIBLE
                    item.numberVisibility = View.INVISIBLE
                } else {
                    item.iconVisibility = View.INVISIBLE
                    item.numberText = "#${index + 1}"
                    item.numberTextColor = R.color.tertiaryText
                    item.numberVisibility = View.VISIBLE
                }

                val formatter =
                    StatsFormatterFactory
                        .getFormatter(
                            PACE,
                            requireContext()
                        )
                val stats = formatter.getFormattedStats(TripStatsBuilder.build(trip))
                val locale = LocaleFactory.provider(requireContext()).appLocale
                item.firstLineText = stats.distance.formattedValueAndUnits(requireContext(), locale)
                // "M/d/yy" uses the default locale; trip.startDate is passed to Date as epoch
                // milliseconds.
                val dateFormatter = SimpleDateFormat("M/d/yy")

                val date = dateFormatter.format(Date(trip.startDate))
                // Second line joins the date and the formatter's primary display value with a bar.
                item.secondLineText = "$date  |  ${stats.primaryDisplay.formattedValue(requireContext(), locale)}"
                binding.compareTripListContainer.addView(item)
                // A divider follows every row, including the last.
                binding.compareTripListContainer.addView(
                    DisplayUtil.createHorizontalDivider(
                        requireContext(),
                        layoutParams
                    )
                )
            }
        }
        loadGraphWithData()
    }

    /**
     * Empty because initData hides the second line view.
     */
    override fun updateSecondLineText() {
    }

    /**
     * Builds the HTML shown in firstLineText. With trips, it states the longest distance and the
     * remaining distance. Without trips, it states the goal and an encouragement.
     */
    override fun updateFirstLineText() {
        val isMetric = RKPreferenceManager.getInstance(requireContext()).metricUnits
        val distanceString =
            RKDisplayUtils.formatDistanceRoundWholeNums(
                requireContext(),
                goal.distance.getDistanceMagnitude(METERS),
                true,
                true,
                isMetric
            )
        // Null when the goal has no activity type.
        val goalNoun =
            goal.activityType?.let { activityType ->
                requireContext().getString(activityType.getNoun())
                    .lowercase(Locale.getDefault())
            }
        val firstLine: String? =
            if (goal.targetDate != null) {
                val targetDateFormatted = DateTimeUtils.formatDateLong(goal.targetDate, requireContext())
                // Picks a string resource by name for the goal's activity type, passing distance
                // and date in bold.
                goal.activityType?.getStringVariant(
                    requireContext(),
                    "goalInsights_distanceGoalWithDate",
                    getBold(distanceString),
                    getBold(targetDateFormatted)
                )
            } else {
                getString(R.string.goalInsights_distanceGoalWithoutDate, goalNoun, getBold(distanceString))
            }

        val secondLine =
            if (trips.isNotEmpty()) {
                val maxTripString =
                    RKDisplayUtils.formatDistanceRoundWholeNums(
                        requireContext(),
                        longestTripDistance(),
                        true,
                        true,
                        isMetric
                    )
                val lifeTimePartString =
                    goal.activityType?.getStringVariant(
                        requireContext(),
                        GOAL_INSIGHTS_LONGEST_ACTIVITY,
                        getBold(maxTripString)
                    )

                // Remaining meters equal the goal minus the longest trip; for example, 10000 -
                // 7000 gives 3000.
                val distanceLeft =
                    goal.distance.getDistanceMagnitude(METERS) - longestTripDistance()
                val distanceLeftString =
                    RKDisplayUtils.formatDistanceRoundWholeNums(
                        requireContext(),
                        distanceLeft,
                        true,
                        true,
                        isMetric
                    )
                val lastLine: String =
                    if (goal.targetDate != null) {
                        // Day count is both the plural quantity and the format argument, so 1
                        // selects the singular form.
                        val diff = DateTimeUtils.daysBetweenDates(Date(), goal.targetDate)

                        val daysUntilDate = resources.getQuantityString(R.plurals.global_days, diff, diff)
                        getString(
                            R.string.goalInsights_hitGoalWithDate,
                            "<b>$distanceLeftString</b>",
                            "<b>$daysUntilDate</b>"
                        )
                    } else {
                        getString(R.string.goalInsights_hitGoal, "<b>$distanceLeftString</b>")
                    }
                "$lifeTimePartString $lastLine"
            } else {
                "$firstLine ${getString(R.string.goalInsights_youCanDoThis)}"
            }
        // Legacy HTML mode renders the <b> tags produced above.
        binding.firstLineText.text = Html.fromHtml(secondLine, Html.FROM_HTML_MODE_LEGACY)
    }

    companion object {
        /**
         * Log tag built from the class's full name.
         */
        private val TAG = SingleDistanceGoalInsightFragment::class.java.name
        val GOAL_INSIGHTS_LONGEST_ACTIVITY = "goalInsights_longestActivity"
        /**
         * Stores the goal as a parcelable under the key "goal" in the fragment's arguments.
         */
        fun newInstance(goal: LongestDistanceGoal): SingleDistanceGoalInsightFragment {
            val fragment = SingleDistanceGoalInsightFragment()
            val args = Bundle()
            args.putParcelable("goal", goal)
            fragment.arguments = args
            return fragment
        }
    }
}
