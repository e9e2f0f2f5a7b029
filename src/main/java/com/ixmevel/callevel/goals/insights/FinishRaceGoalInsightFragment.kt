/*
 * Shows the insight screen for a finish-race goal: a summary of target pace and finish time, a
 * line chart of trip paces against a flat target-pace line, a sentence comparing recent pace with
 * older similar-distance trips, and a ranked list of similar trips. initData assigns goal and
 * loads two trip lists on an IO thread, then stores them on the main thread in trips and
 * lifetimeTrips and calls initFinished. initFinished builds the ranked list, writes the comparison
 * sentence and starts the base-class graph load, which draws on getAndPopulateGraphData and
 * handlePopulatedGraphData. Both lateinit lists must be assigned before any method that reads them
 * runs. Similar trips are always searched within a distance window from lowerBound and upperBound.
 */
package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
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
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt

class FinishRaceGoalInsightFragment : BaseChartInsightFragment() {
    /**
     * Assigned in initData from currentGoal; every other method reads it, so initData must run
     * first.
     */
    private lateinit var goal: FinishRaceGoal
    /**
     * Created lazily by getGraphObject; stays null until then, hence the safe calls.
     */
    private var chart: LineChart? = null
    /**
     * Trips in the goal's date window, as the persister returns them; set only when both queries
     * succeed.
     */
    private lateinit var trips: List<Trip>
    /**
     * Similar-distance trips shown as the ranked comparison list, built in initFinished.
     */
    private lateinit var lifetimeTrips: List<Trip>

    /**
     * Records which window the history comparison used; updateSecondLineText tries six months
     * first, then one year, then all time, and finally the past week.
     */
    enum class HistoryTimeFrame {
        SIX_MONTHS, ONE_YEAR, ALL_TIME, WEEKLY
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateFirstLineText()
    }

    /**
     * Left-axis values are divided by 60 before pace formatting, so they are read as seconds and
     * shown as minutes.
     */
    override fun addGraphObject() {
        super.addGraphObject()

        val chart: LineChart? = this.chart
        chart?.axisLeft?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return RKDisplayUtils.fmtAvgPace((value / 60).toDouble())
            }
        }
        RKChartStyles.styleLineChart(requireContext(), chart)
        chart?.setTouchEnabled(false)
    }

    /**
     * Sets the graph title from the goal's own unit system, then loads both trip lists off the
     * main thread.
     */
    override fun initData() {
        goal = currentGoal as FinishRaceGoal

        val target: String
        // Distance comes from the goal's unit flag, e.g. 42.195 km gives "42" in metric, while a
        // 26.22 mi goal gives "26.2" with one decimal.
        val dist = if (goal.isMetric) {
            goal.raceDistance.getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS)
        } else {
            goal.raceDistance.getDistanceMagnitude(Distance.DistanceUnits.MILES)
        }
        target = if (goal.isMetric) {
            "%.0f".format(dist)
        } else {
            "%.1f".format(dist)
        }

        // The pace unit follows the user's preference, not goal.isMetric, so the title can mix the
        // goal's distance unit with a different pace unit.
        val isMetricMode: Boolean = RKPreferenceManager.getInstance(activity).metricUnits
        val min_per_unit = if (isMetricMode) {
            getString(R.string.global_min_per_km)
        } else {
            getString(R.string.global_min_per_mi)
        }
        val distAbrv = if (goal.isMetric) {
            getString(R.string.global_kilometersAbbrev)
        } else {
            getString(R.string.global_milesAbbrev)
        }
        val graph_title: String =
            getString(R.string.goalInsights_raceGoalGraphTitle, target, distAbrv, min_per_unit)
        binding.graphTitle.text = graph_title

        autoDisposable.add(
            Single.fromCallable {
                val ret: MutableList<Any> = mutableListOf()
                // First query: similar trips between the goal's start and target dates, later
                // stored as trips.
                val trip: List<Trip>? = if (goal.activityType != null) {
                    TripsModule.tripsPersister.getSimilarTrips(
                        goal.activityType!!, lowerBound(goal.raceDistance),
                        upperBound(goal.raceDistance), goal.startDate, goal.targetDate!!
                    )
                } else null
                // Second query passes 10 instead of a date range; its result becomes
                // lifetimeTrips.
                val similarTrips: Any? = if (goal.activityType != null) {
                    TripsModule.tripsPersister
                        .getSimilarTrips(
                            goal.activityType!!, lowerBound(goal.raceDistance),
                            upperBound(goal.raceDistance), 10
                        )
                } else null
                if (trip != null) {
                    ret.add(trip)
                }
                if (similarTrips != null) {
                    ret.add(similarTrips)
                }

                // Keeps entries only when both queries returned a result, so ret2 holds either no
                // entries or both lists in query order (index 0 date window, index 1 lifetime).
                val ret2: MutableList<Any> = mutableListOf()
                for (retVal: Any in ret) {
                    if (retVal is List<*>) {
                        if (ret.size == 2) {
                            ret2.add(retVal)
                        }
                    }
                }
                ret2

            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value: List<Any> ->
                    if (value.size < 2) return@subscribe
                    // With fewer than two entries the subscriber returns early, leaving both lists
                    // unassigned and initFinished uncalled; a null activityType always ends this
                    // way.
                    trips = value[0] as List<Trip>
                    lifetimeTrips = value[1] as List<Trip>
                    // Skips view work when the fragment has been detached before the query
                    // finished; errors are only logged.
                    if (this.isAdded) {
                        initFinished()
                    }
                }, { error ->
                    LogUtil.e(TAG, "Error fetching trips", error)
                })
        )

    }

    /**
     * Dataset order matters: index 0 is trip history, which handlePopulatedGraphData checks for
     * emptiness, and index 1 is the target line.
     */
    override fun getAndPopulateGraphData(): Single<out ChartData<*>> {
        return Single.fromCallable {
            val data: LineData = getLineData(goal.startDate, goal.targetDate!!)
            data.addDataSet(loadTripHistoryGraphData())
            data.addDataSet(loadTargetPaceGraphData())
            data
        }
    }

    private fun loadTargetPaceGraphData(): LineDataSet {
        val dataSet = LineDataSet(generateTargetPaceEntries(), "Target pace data")
        RKChartStyles.styleDashedLineDataSet(activity, dataSet)
        return dataSet
    }

    /**
     * Emits one point per day offset from 0 to daysBetween inclusive, all at targetPace; a 30-day
     * goal yields 31 points.
     */
    private fun generateTargetPaceEntries(): List<Entry> {
        val values: MutableList<Entry> = ArrayList()
        val startDate: Date? = goal.startDate
        val daysBetween = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, goal.targetDate)
        var i = 0
        while (i <= daysBetween) {
            values.add(Entry(i.toFloat(), goal.targetPace.toFloat()))
            i++
        }
        return values
    }

    private fun loadTripHistoryGraphData(): LineDataSet {
        val dataSet = LineDataSet(generateTripHistoryEntries(), "Trip history data")
        RKChartStyles.styleLineDataSet(activity, dataSet)
        return dataSet
    }

    /**
     * The x value is the day offset from the goal start, the same axis as the target line, so both
     * series align by day.
     */
    private fun generateTripHistoryEntries(): List<Entry> {
        val res: MutableList<Entry> = ArrayList()
        val trips = generateSortedTrips()
        val startDate: Date? = goal.startDate
        // Days run only from the goal start up to today, so trips after today are never plotted.
        val daysBetween = DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, Date())
        val tripFormat = SimpleDateFormat("yyyyMMdd")
        var i = 0
        while (i <= daysBetween) {
            val currentDate = DateTimeUtils.dayByAddingDays(startDate, i)
            for (trip in trips) {
                // Matches trips to days by comparing yyyyMMdd strings in the default time zone;
                // two trips on one day produce two points at the same x.
                if (tripFormat.format(Date(trip.startDate)) == tripFormat.format(currentDate)) {
                    val entry = RKDisplayUtils.formatPace(RKPreferenceManager.getInstance(
                        context).metricUnits, trip.averagePace)
                    res.add(Entry(i.toFloat(), entry.toFloat()))
                }
            }
            i++
        }
        return res
    }

    /**
     * Returns a new list sorted by startTime ascending; the trips field itself is not reordered.
     */
    private fun generateSortedTrips(): List<Trip> {
        return trips.toMutableList().sortedWith(Comparator.comparing { trip: Trip -> trip.startTime })
    }

    /**
     * INVISIBLE keeps the container's layout space while hiding a chart with no trip points;
     * animation runs in both cases.
     */
    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        if (chartData.getDataSetByIndex(0).entryCount == 0) {
            binding.chartContainer.visibility = View.INVISIBLE
        } else {
            val formatter: ValueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // coordinatesValues and months come from the base class and map x positions to
                    // axis labels.
                    return getEntryFormattedValue(value, coordinatesValues, months)
                }
            }
            // Starting the axis at the data's minimum keeps the pace lines from being squashed
            // near the top.
            chart?.axisLeft?.axisMinimum = chartData.yMin
            chart?.description?.isEnabled = false
            chart?.xAxis?.valueFormatter = formatter

            chart?.data = chartData as LineData
        }

        RKChartStyles.animateLineChart(chart)
    }

    /**
     * Creates the chart once and returns the same instance afterwards, so styling from
     * addGraphObject applies to the chart that later receives data.
     */
    override fun getGraphObject(): BarLineChartBase<*> {
        return if (chart == null) {
            chart = LineChart(activity)
            chart as LineChart
        } else {
            chart as LineChart
        }
    }

    /**
     * targetPace is read as seconds per unit: dividing by 60 gives the minutes paceFormatted
     * expects.
     */
    override fun updateFirstLineText() {
        val type = goal.raceType.getLabel(requireContext())
        val date = DateTimeUtils.formatDateLong(goal.targetDate, requireContext())
        val isMetric = RKPreferenceManager.getInstance(context).metricUnits
        val paceTarget = paceFormatted(goal.targetPace / 60.0, true, isMetric)

        val pace_target = getString(
            R.string.goalInsights_raceGoalSummary1Pace, getBold(type),
            getBold(paceTarget), getBold(date!!)
        )

        // Finish time is pace times distance in the user's distance units, e.g. targetPace 300
        // over 10 units gives 3000 s, shown as "50:00".
        val dist = goal.raceDistance.getDistanceMagnitude(
            RKPreferenceManager.getInstance(
                activity
            ).distanceUnits
        )
        val paceTime = paceFormatted(goal.targetPace * dist / 60.0, false, isMetric)
        val time_target = getString(R.string.goalInsights_raceGoalSummary2, getBold(paceTime))
        // Both sentences are parsed as HTML so the markup in the formatted strings renders in the
        // text view.
        val copy = "$pace_target  $time_target"
        val afterCopy = Html.fromHtml(copy, Html.FROM_HTML_MODE_LEGACY)
        binding.firstLineText.text = afterCopy
    }

    /**
     * Builds the pace-trend sentence; it stays empty, and the view is hidden, when there are no
     * goal trips, no activity type or no earlier history to average.
     */
    override fun updateSecondLineText() {
        var copy = ""
        if (trips.isNotEmpty()) {
            val oneWeekCal: Calendar = Calendar.getInstance()
            oneWeekCal.setTime(Date())
            oneWeekCal.add(Calendar.WEEK_OF_YEAR, -1)
            val oneWeekAgo = oneWeekCal.time

            val sixMonthCal: Calendar = Calendar.getInstance()
            sixMonthCal.time = Date()
            sixMonthCal.add(Calendar.MONTH, -6)
            val sixMonthsAgo = sixMonthCal.time

            // Reuses the six-month calendar and steps back six more months, giving one year ago.
            sixMonthCal.add(Calendar.MONTH, -6)
            val oneYearAgo = sixMonthCal.time
            // Epoch time serves as the all-time lower bound.
            val allTimeAgo = Date()
            allTimeAgo.time = 0


            var timeFrame: HistoryTimeFrame = HistoryTimeFrame.SIX_MONTHS
            // Compare against other trips of similar distances and grouped into time frames
            var historicalTrips: List<Trip>? = if (goal.activityType != null) {
                TripsModule.tripsPersister.getSimilarTrips(
                    goal.activityType!!, lowerBound(goal.raceDistance),
                    upperBound(goal.raceDistance), sixMonthsAgo, goal.startDate
                )
            } else null

            var countTrips = 0
            var totalPace = 0f
            // Last element in the order the persister returned, not after sorting.
            val myRecentTrip = trips[trips.size - 1]

            // Widens the search while fewer than three trips are found; each step replaces the
            // list and records the new timeFrame.
            if (historicalTrips != null && historicalTrips.size < 3) {
                historicalTrips = if (goal.activityType != null) {
                    timeFrame = HistoryTimeFrame.ONE_YEAR
                    TripsModule.tripsPersister.getSimilarTrips(
                        goal.activityType!!, lowerBound(goal.raceDistance),
                        upperBound(goal.raceDistance), oneYearAgo, goal.startDate
                    )
                } else null
            }

            if (historicalTrips != null && historicalTrips.size < 3) {
                historicalTrips = if (goal.activityType != null) {
                    timeFrame = HistoryTimeFrame.ALL_TIME
                    TripsModule.tripsPersister.getSimilarTrips(
                        goal.activityType!!, lowerBound(goal.raceDistance),
                        upperBound(goal.raceDistance), allTimeAgo, goal.startDate
                    )
                } else null
            }

            // The last fallback looks at the past week up to now rather than before the goal
            // start, so it can include the goal's own trips.
            if (historicalTrips != null && historicalTrips.size < 3) {
                historicalTrips = if (goal.activityType != null) {
                    timeFrame = HistoryTimeFrame.WEEKLY
                    TripsModule.tripsPersister.getSimilarTrips(
                        goal.activityType!!, lowerBound(goal.raceDistance),
                        upperBound(goal.raceDistance), oneWeekAgo, Date()
                    )
                } else null
            }


            // Averages trips in result order until reaching the most recent goal trip, so that
            // trip and any listed after it are left out.
            if (historicalTrips != null) {
                for (historicalTrip in historicalTrips) {
                    if (historicalTrip.tripId == myRecentTrip.tripId) break
                    totalPace += historicalTrip.averagePace.toFloat()
                    countTrips++
                }
            }

            if (countTrips != 0) {
                // Avg pace from selected time frame other than most recent workout
                val avgPace: Double = (totalPace / countTrips).toDouble()
                var avgPaceLatest = 0.0
                // Weekly mode compares only the latest trip; other windows compare the mean pace
                // of all goal trips against the historical mean.
                val forWeek = (timeFrame == HistoryTimeFrame.WEEKLY)
                if (forWeek) {
                    // Compare most recent pace with most recent week's paces
                    avgPaceLatest = formatPace(myRecentTrip.averagePace) - formatPace(avgPace)
                } else {
                    // Compare the average pace of the goal's trips with the time frame's average
                    var totalPaces = 0.0
                    for (trip in trips) {
                        totalPaces += trip.averagePace
                    }
                    avgPaceLatest = (totalPaces / trips.size) - avgPace
                }

                // Pace is time per distance, so a negative difference means faster. For example a
                // historical mean of 360 and a goal mean of 330 gives -30, and 30/360 ≈ 0.083 is
                // at least 0.05, so the improvement text is chosen.
                val improvement = avgPaceLatest < 0.0
                val diff = abs(avgPaceLatest) / avgPace
                val unitsPreference = RKPreferenceManager.getInstance(requireActivity().applicationContext).distanceUnits
                val isMetricMode =
                    RKPreferenceManager.getInstance(requireActivity().applicationContext).metricUnits
                val distAbrv = if (isMetricMode) {
                    getString(R.string.global_kilometersAbbrev)
                } else {
                    getString(R.string.global_milesAbbrev)
                }

                // The bucket text shows the similar-distance window in the user's units, e.g. 8 to
                // 12 for a 10-unit race.
                val bucket_text = getString(
                    R.string.goalInsights_raceGoalBucketText,
                    lowerBound(goal.raceDistance).getDistanceMagnitude(unitsPreference),
                    upperBound(goal.raceDistance).getDistanceMagnitude(unitsPreference),
                    distAbrv
                )
                // Changes under 5% of the historical mean are reported as no change, whichever
                // direction they go.
                if (diff >= 0.05) {
                    if (improvement) {
                        val imrpovement = paceFormatted(
                            abs((if (forWeek) avgPaceLatest else formatPace(avgPaceLatest)) / 60), true,
                            RKPreferenceManager.getInstance(context).metricUnits
                        )
                        copy = getString(
                            R.string.goalInsights_raceGoalImprovement,
                            getBold(bucket_text), getBold(imrpovement)
                        )
                    } else {
                        copy = getString(
                            R.string.goalInsights_raceGoalDecline,
                            getBold(bucket_text)
                        )
                    }
                } else copy = getString(
                    R.string.goalInsights_raceGoalNoChange,
                    getBold(bucket_text)
                )
            }
        }

        // Hides the line entirely when no comparison sentence was produced.
        if (TextUtils.isEmpty(copy)) {
            binding.secondLineText.visibility = View.GONE
        } else {
            binding.secondLineText.visibility = View.VISIBLE
            binding.secondLineText.text = Html.fromHtml(copy, Html.FROM_HTML_MODE_LEGACY)
        }
    }

    /**
     * Bounds are whole numbers in the user's preferred units; the lower one is clamped at 0, so a
     * 1-unit race gives 0 to 2.
     */
    private fun lowerBound(dist: Distance): Distance {
        val spread: Int = factor(dist)
        return Distance(
            max(
                (dist.getDistanceMagnitude(RKPreferenceManager.getInstance(activity).distanceUnits) - spread)
                    .roundToInt().toDouble(),
                0.0
            ),
            RKPreferenceManager.getInstance(activity).distanceUnits
        )
    }

    private fun upperBound(dist: Distance): Distance {
        val spread: Int = factor(dist)
        return Distance(
            (dist.getDistanceMagnitude(RKPreferenceManager.getInstance(activity).distanceUnits) + spread)
                .roundToInt().toDouble(),
            RKPreferenceManager.getInstance(activity).distanceUnits
        )
    }

    /**
     * Spread grows faster than the distance: 5 gives round(0.76)=1, 10 gives round(2.15)=2, and
     * 42.195 gives round(18.65)=19, a window of 23 to 61. It is never below 1.
     */
    private fun factor(dist: Distance) : Int {
        return max(1, (dist.getDistanceMagnitude(RKPreferenceManager.getInstance(activity).distanceUnits) / 6.0).pow(1.5).roundToInt())
    }

    override fun initFinished() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        binding.compareTripListContainer.removeAllViews()
        // Needs trips to be assigned, which the initData subscriber does before calling this
        // method.
        updateSecondLineText()
        // Headers and the list are only made visible here; with no lifetime trips their visibility
        // is left unchanged.
        if (lifetimeTrips.isNotEmpty()) {
            binding.rankLabel.visibility = View.VISIBLE
            binding.distanceLabel.visibility = View.VISIBLE
            binding.headerDivider2.visibility = View.VISIBLE
            binding.compareTripListContainer.visibility = View.VISIBLE
            val dividerHeight: Int =
                resources.getDimensionPixelSize(R.dimen.horizontal_divider_height)
            val dividerParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dividerHeight
            )
            for (i in lifetimeTrips.indices) {
                val trip: Trip = lifetimeTrips[i]
                val cell = TripComparisonCell(requireActivity())
                // The first row shows an icon in place of a rank; later rows show "#2", "#3" and
                // so on.
                if (i == 0) {
                    cell.iconVisibility = View.VISIBLE
                    cell.numberVisibility = View.INVISIBLE
                } else {
                    cell.iconVisibility = View.INVISIBLE
                    cell.numberText = "#" + (i + 1)
                    cell.numberTextColor = R.color.tertiaryText
                    cell.numberVisibility = View.VISIBLE
                }

                val primaryDisplay: PrimaryDisplay = PrimaryDisplay.PACE
                val statsFormatter =
                    StatsFormatterFactory.getFormatter(primaryDisplay, requireContext())
                // Each row's first line is the trip's pace, formatted through the pace stats
                // formatter.
                val stats: StatsForDisplay = statsFormatter.getFormattedStats(TripStatsBuilder.build(trip))
                val appLocale: Locale = LocaleFactory.provider(requireContext()).appLocale
                cell.firstLineText =
                    stats.primaryDisplay.formattedValue(
                        requireContext(),
                        appLocale
                    )
                val secondLine: String
                // Second line reads as the trip's start date in M/d/yy form, two spaces, a bar and
                // the formatted distance with units.
                val sdf = SimpleDateFormat("M/d/yy")
                val dateString: String = sdf.format(Date(trip.startDate))
                secondLine = (dateString + "  |  "
                        + stats.distance.formattedValueAndUnits(requireContext(), appLocale))
                cell.secondLineText = secondLine

                binding.compareTripListContainer.addView(cell)
                binding.compareTripListContainer.addView(
                    DisplayUtil.createHorizontalDivider(
                        activity,
                        dividerParams
                    )
                )
            }
        }
        // Hands off to the base class to build and show the chart once the lists are in place.
        loadGraphWithData()
    }

    /**
     * Truncates to whole seconds and pads with a leading space: 5.5 min becomes " 5:30" and 75.5
     * min becomes " 1:15:30".
     */
    private fun paceFormatted(totalMinutes: Double, showUnits: Boolean, useMetric: Boolean): String {
        val secondsRaw = (totalMinutes * 60).toInt()
        val hr = secondsRaw / (60 * 60)
        val secondsMinusHours = secondsRaw - hr * 60 * 60
        val min = secondsMinusHours / 60
        val sec = secondsMinusHours - (min * 60)

        var paceFormatted = String.format("%2d:%02d", min, sec)
        // The hour field appears only for values of one hour or more.
        if (hr > 0)
            paceFormatted = String.format("%2d:%02d:%02d", hr, min, sec)
        if (showUnits) {
            if (useMetric) {
                paceFormatted = requireContext().getString(R.string.global_paceKm, paceFormatted)
            } else {
                paceFormatted = requireContext().getString(R.string.global_paceMi, paceFormatted)
            }
        }
        return paceFormatted
    }

    companion object {
        private val TAG: String = FinishRaceGoalInsightFragment::class.java.name
        /**
         * Stores the goal in the arguments bundle under "goal".
         */
        fun newInstance(goal: FinishRaceGoal): FinishRaceGoalInsightFragment {
            val fragment = FinishRaceGoalInsightFragment()
            val arguments = Bundle()
            arguments.putParcelable("goal", goal)
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
