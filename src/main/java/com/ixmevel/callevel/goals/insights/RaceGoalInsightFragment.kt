/*
 * Shows insights for a finish-a-race goal. It builds a line chart of past trip paces since the
 * goal started against a flat target-pace line, a summary of the target, a ranked list of similar
 * lifetime trips, and a sentence comparing recent pace with history. initData casts the current
 * goal, sets the graph title, and loads two trip lists on an IO thread. Back on the main thread it
 * stores them in trips and lifetimeTrips and calls initFinished, which fills the list, updates the
 * second summary line and calls loadGraphWithData. Those lateinit fields must be assigned before
 * initFinished, updateSecondLineText or the chart builders read them.
 */
package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.goals.component.TripComparisonCell
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.data.PrimaryDisplay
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

class RaceGoalInsightFragment : BaseChartInsightFragment() {
    companion object {
        private val TAG = RaceGoalInsightFragment::class.java.name

        /**
         * Create a new instance of this Fragment with the correct parameters instantiated through the bundle
         */
        fun newInstance(goal: FinishRaceGoal): RaceGoalInsightFragment {
            // The goal is stored in the arguments bundle under the key "goal", so it survives
            // fragment re-creation.
            val instance = RaceGoalInsightFragment()

            val arguments = Bundle()
            arguments.putParcelable("goal", goal)
            instance.arguments = arguments

            return instance
        }
    }

    // Goal-Specific private vars
    private lateinit var goal: FinishRaceGoal
    /**
     * Trips returned by getSimilarTrips for the goal's start-to-target window.
     * updateSecondLineText reads its last element as the most recent trip.
     */
    private lateinit var trips: List<Trip>
    /**
     * Lifetime similar trips fetched with the argument 10. initFinished treats their order as a
     * ranking: the first row gets an icon and the others get "#n".
     */
    private lateinit var lifetimeTrips: List<Trip>
    /**
     * Created lazily by getGraphObject, so addGraphObject styling and handlePopulatedGraphData
     * data land on the same instance.
     */
    private var chart: LineChart? = null

    // Goal-specific enum
    enum class HistoryTimeFrame {
        SIX_MONTHS,
        ONE_YEAR, // The whole last year
        ALL_TIME,
        WEEKLY
    }

    /**
     * Load the DataPoints corresponding to the user's goal over the course of the goal
     */
    private fun generateTargetPaceEntries(): List<Entry> {
        // Produces one point per calendar day from goal start to target date inclusive, all at
        // targetPace. Dates 30 days apart give 31 points, x = 0..30, which draws a flat line.
        val entries: MutableList<Entry> = ArrayList()
        val days = DateTimeUtils.positiveCalendarDaysBetweenDates(goal.startDate, goal.targetDate)
        var i = 0
        while (i <= days) {
            entries.add(Entry(i.toFloat(), goal.targetPace.toFloat()))
            i++
        }
        return entries
    }

    /**
     * The x value is the day offset from the goal start and the y value is the trip pace. For each
     * day from the start through today, every trip starting on that local calendar day adds a
     * point, so two runs on one day give two points with the same x. Work grows as days × trips.
     */
    private fun generateTripHistoryEntries(): List<Entry> {
        val entries: MutableList<Entry> = ArrayList()
        val trips = generateSortedTrips()
        val tripStartDate = goal.startDate
        val days =
            DateTimeUtils.positiveCalendarDaysBetweenDates(tripStartDate, Date())
        // Matching is done by comparing yyyyMMdd strings in the default time zone, which ignores
        // time of day. A trip at 23:50 and one at 00:10 therefore land on different days.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        var i = 0
        while (i <= days) {
            val day = DateTimeUtils.dayByAddingDays(tripStartDate, i)
            for (trip in trips) {
                val sd = simpleDateFormat.format(Date(trip.startDate))
                val dateString = simpleDateFormat.format(day)
                if (sd == dateString) {
                    // The y value is whatever RKDisplayUtils.formatPace returns for the user's
                    // metric preference, parsed as a float.
                    val pace = RKDisplayUtils.formatPace(
                        RKPreferenceManager.getInstance(
                            context
                        ).metricUnits, trip.averagePace
                    )
                    entries.add(Entry(i.toFloat(), pace.toFloat()))
                }
            }
            i++
        }
        return entries
    }

    private fun generateSortedTrips(): List<Trip> {
        // The right-hand trips is the field, because a local is not in scope in its own
        // initializer. Copying means the sort leaves the field's order untouched.
        val trips: MutableList<Trip> = ArrayList(trips)
        // The sort is ascending by startTime, so same-day points in generateTripHistoryEntries
        // follow start order.
        trips.sortWith(Comparator.comparing { trip -> trip.startTime })
        return trips
    }

    private fun loadTargetPaceGraphData(): LineDataSet {
        // Target pace is drawn dashed, so it reads as a reference line against the solid trip
        // history.
        val dataSet: LineDataSet = LineDataSet(generateTargetPaceEntries(), "Target pace data")
        RKChartStyles.styleDashedLineDataSet(activity, dataSet)
        return dataSet
    }

    private fun loadTripHistoryGraphData(): LineDataSet {
        val dataSet = LineDataSet(generateTripHistoryEntries(), "Trip history data")
        RKChartStyles.styleLineDataSet(activity, dataSet)
        return dataSet
    }

    override fun getGraphObject(): BarLineChartBase<*> {
        // The chart is created only on the first call and the same instance is returned
        // afterwards.
        if (chart == null) {
            chart = LineChart(activity)
            return chart as LineChart
        }
        return chart as LineChart
    }

    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
        // Only the dataset at index 0 is checked. If it has no entries, the chart container is
        // hidden, but the chart is still animated below.
        if (chartData.getDataSetByIndex(0).entryCount == 0) {
            binding.chartContainer.visibility = View.INVISIBLE
        } else {
            // X-axis labels come from the base class's getEntryFormattedValue, using its
            // coordinatesValues and months.
            val formatter: ValueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String? {
                    return getEntryFormattedValue(
                        value,
                        coordinatesValues,
                        months
                    )
                }
            }
            chart?.let {
                // Setting the axis minimum to the data's minimum starts the y axis at the fastest
                // value rather than at zero.
                it.axisLeft.axisMinimum = chartData.yMin
                it.description.isEnabled = false
                it.xAxis.valueFormatter = formatter
                it.data = chartData as LineData?
            }
        }

        RKChartStyles.animateLineChart(chart)
    }

    override fun addGraphObject() {
        super.addGraphObject()
        // Left-axis values are treated as seconds and divided by 60 before fmtAvgPace, so a value
        // of 480 is passed as 8.0 minutes.
        chart?.axisLeft?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                val secondsPerMile = value
                return RKDisplayUtils.fmtAvgPace((secondsPerMile / 60).toDouble())
            }
        }
        RKChartStyles.styleLineChart(requireContext(), chart)
        chart?.setTouchEnabled(false)
    }

    override fun getAndPopulateGraphData(): Single<out ChartData<*>> {
        // fromCallable defers building until subscription. goal.targetDate!! throws
        // NullPointerException inside the callable when there is no target date, and the Single
        // then emits that as an error.
        return Single.fromCallable<ChartData<*>> {
            val startDate = goal.startDate
            val endDate = goal.targetDate
            val data: LineData = getLineData(startDate, endDate!!)
            // The trip history set is added before the target-pace set, after whatever getLineData
            // already holds.
            data.addDataSet(loadTripHistoryGraphData())
            data.addDataSet(loadTargetPaceGraphData())
            data
        }
    }

    /**
     * Computes the half-width of the distance bucket: magnitude in user units divided by 6, raised
     * to 1.5, rounded, with a minimum of 1. For 26.2 mi: 4.37^1.5 ≈ 9.1, giving 9. For 10 km:
     * 1.67^1.5 ≈ 2.15, giving 2. For 5 km: ≈ 0.76, raised to 1.
     */
    private fun factor(dist: Distance): Int {
        val distanceMag = dist.getDistanceMagnitude(RKPreferenceManager.getInstance(activity).distanceUnits)
        return (distanceMag / 6.0).pow(1.5).roundToInt().coerceAtLeast(1)
    }

    /**
     * Minutes are turned into whole seconds by truncation. 8.5 gives 510 s and " 8:30", with %2d
     * padding single-digit minutes with a space. Hours appear only from 3600 s up: 225.5 gives
     * 13530 s and " 3:45:30".
     */
    private fun paceFormatted(totalMinutes: Double, showUnits: Boolean, useMetric: Boolean): String {
        val totalSeconds = (totalMinutes * 60.0).toInt()
        val hours = totalSeconds / 3600
        var secondsRemainder = totalSeconds - (hours * 3600)
        val minutes = secondsRemainder / 60

        secondsRemainder -= minutes * 60

        var formattedString = String.format("%2d:%02d", minutes, secondsRemainder)
        if (hours > 0) {
            formattedString = String.format("%2d:%02d:%02d", hours, minutes, secondsRemainder)
        }

        // The unit suffix follows useMetric, not the distance unit preference.
        if (showUnits) {
            formattedString =
                if (useMetric) requireContext().getString(
                    R.string.global_paceKm,
                    formattedString
                ) else requireContext().getString(
                    R.string.global_paceMi,
                    formattedString
                )
        }

        return formattedString
    }

    /**
     * The magnitude is rounded before the factor is subtracted, and the result is clamped at 0.
     * 26.2 mi gives 26 − 9 = 17 mi and 5 km gives 4 km.
     */
    private fun lowerBound(dist: Distance): Distance {
        val distGenerationFactor = factor(dist)
        val unit = RKPreferenceManager.getInstance(activity).distanceUnits
        val lower = dist.getDistanceMagnitude(unit).roundToInt() - distGenerationFactor
        return Distance(lower.toDouble().coerceAtLeast(0.0), unit)
    }

    /**
     * Mirrors lowerBound without clamping: 26.2 mi gives 35 mi and 5 km gives 6 km.
     */
    private fun upperBound(dist: Distance): Distance {
        val distGenerationFactor = factor(dist)
        val unit = RKPreferenceManager.getInstance(activity).distanceUnits
        val distMag = dist.getDistanceMagnitude(unit)
        val upper = distMag.roundToInt() + distGenerationFactor
        return Distance(upper.toDouble(), unit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // updateFirstLineText reads goal, which initData assigns, so initData must already have
        // run.
        updateFirstLineText()
    }

    override fun initData() {
        goal = currentGoal as FinishRaceGoal

        val distValue: Double
        // The race distance is read in the goal's own unit system, not the user's preference.
        distValue = if (goal.isMetric) {
            goal.raceDistance.getDistanceMagnitude(Distance.DistanceUnits.KILOMETERS)
        } else {
            goal.raceDistance.getDistanceMagnitude(Distance.DistanceUnits.MILES)
        }

        val unit: String
        // Metric distances are shown with no decimals (e.g. "10") and imperial ones with one (e.g.
        // "26.2").
        unit = if (goal.isMetric) {
            String.format("%.0f", distValue)
        } else {
            String.format("%.1f", distValue)
        }

        // perUnit follows the user's metric preference while perUnitFormatted follows the goal's
        // isMetric, so the title can combine km distance with min/mi pace.
        val perUnit = if (RKPreferenceManager.getInstance(activity).metricUnits) this.getString(R.string.global_min_per_km)
        else this.getString(R.string.global_min_per_mi)
        val perUnitFormatted = if (goal.isMetric) this.getString(R.string.global_kilometersAbbrev)
        else this.getString(R.string.global_milesAbbrev)

        val titleText = this.getString(R.string.goalInsights_raceGoalGraphTitle, unit, perUnitFormatted, perUnit)
        binding.graphTitle.text = titleText

        // The query runs on an IO thread. Adding it to autoDisposable ties the subscription to the
        // fragment's disposal.
        autoDisposable.add(Single.fromCallable {
            val tripLists: MutableList<List<Trip>> = ArrayList()
            var similarTrips: List<Trip>? = null
            // If activityType is null, neither query runs, both lists stay null and neither is
            // added.
            goal.activityType?.let {
                similarTrips = TripsModule.tripsPersister.getSimilarTrips(
                    it,
                    lowerBound(goal.raceDistance),
                    upperBound(goal.raceDistance),
                    goal.startDate,
                    goal.targetDate!!
                )
            }
            // This local shadows the field and is copied into it only in the subscriber.
            var lifetimeTrips: List<Trip>? = null
            goal.activityType?.let {
                lifetimeTrips = TripsModule.tripsPersister.getSimilarTrips(
                    it,
                    lowerBound(goal.raceDistance),
                    upperBound(goal.raceDistance),
                    10
                )
            }

            similarTrips?.let { tripLists.add(it) }
            lifetimeTrips?.let { tripLists.add(it) }

            // Both lists are added only when both queries produced one, so the result is either
            // [similarTrips, lifetimeTrips] or empty.
            val finalTripsToReturn: MutableList<List<Trip>> = ArrayList()
            for (tripsToShow in tripLists) {
                if (tripLists.size == 2) {
                    finalTripsToReturn.add(tripsToShow)
                }
            }

            finalTripsToReturn
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Indices match the order in which lists were added above: window trips first,
                // then lifetime trips.
                trips = it[0]
                lifetimeTrips = it[1]
                // The result arrives asynchronously, so the fragment may already be detached.
                // initFinished needs requireActivity and resources, which require attachment.
                if (this.isAdded) {
                    initFinished()
                }
            }, {
                // Errors are only logged. The lateinit fields stay unassigned and initFinished is
                // not called.
                LogUtil.e(TAG, "Error fetching trips", it)
            }))
    }

    override fun initFinished() {
        // Clear any trips that are already showing
        binding.compareTripListContainer.removeAllViews()

        updateSecondLineText()

        // When lifetimeTrips is empty, the rank and distance headers keep their layout visibility
        // and no rows are added.
        if (lifetimeTrips.isNotEmpty()) {
            binding.rankLabel.visibility = View.VISIBLE
            binding.distanceLabel.visibility = View.VISIBLE
            binding.headerDivider2.visibility = View.VISIBLE
            binding.compareTripListContainer.visibility = View.VISIBLE

            val dividerHeight =
                resources.getDimensionPixelSize(R.dimen.horizontal_divider_height)
            val dividerParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dividerHeight
            )
            for (index in lifetimeTrips.indices) {
                val trip = lifetimeTrips[index]
                val activity: FragmentActivity = requireActivity()
                val tripComparisonCell = TripComparisonCell(activity)
                // Row numbers are index + 1, so the second row shows "#2". The first row shows an
                // icon instead, with its number hidden but still taking space.
                if (index == 0) {
                    tripComparisonCell.iconVisibility = View.VISIBLE
                    tripComparisonCell.numberVisibility = View.INVISIBLE
                } else {
                    tripComparisonCell.iconVisibility = View.INVISIBLE
                    (index + 1).let {
                        tripComparisonCell.numberText = "#$it"
                        tripComparisonCell.numberTextColor = R.color.tertiaryText
                    }
                    tripComparisonCell.numberVisibility = View.VISIBLE
                }
                // The pace string comes from the PACE primary-display formatter, which uses the
                // app locale.
                val formattedTripStats = StatsFormatterFactory.getFormatter(
                    PrimaryDisplay.PACE,
                    this.requireContext()
                )
                    .getFormattedStats(TripStatsBuilder.build(trip))
                val appLocale = LocaleFactory.provider(requireContext()).appLocale
                val pace = formattedTripStats.primaryDisplay.formattedValue(
                    this.requireContext(),
                    appLocale
                )
                tripComparisonCell.firstLineText = pace
                // The date has no zero padding (month/day/two-digit year) and is joined to the
                // distance with a spaced bar.
                val simpleDateFormat = SimpleDateFormat("M/d/yy")
                val date: String = simpleDateFormat.format(Date(trip.startDate)) + "  |  " +
                        formattedTripStats.distance.formattedValueAndUnits(requireContext(), appLocale)
                tripComparisonCell.secondLineText = date
                binding.compareTripListContainer.addView(tripComparisonCell)
                // A divider follows every cell, including the last.
                val horizontalDivider = DisplayUtil.createHorizontalDivider(
                    activity, dividerParams
                )
                binding.compareTripListContainer.addView(horizontalDivider)
            }
        }
        // The graph loads whether or not any comparison rows were added.
        loadGraphWithData()
    }

    override fun updateFirstLineText() {
        val raceTypeText = goal.raceType.getLabel(requireContext())
        val targetDate = DateTimeUtils.formatDateLong(goal.targetDate, requireContext())
        val metric = RKPreferenceManager.getInstance(context).metricUnits
        // targetPace is divided by 60, so it is treated as seconds per distance unit.
        val paceString = paceFormatted((goal.targetPace) / 60, true, metric)
        val firstText = getString(
            R.string.goalInsights_raceGoalSummary1Pace, getBold(raceTypeText), getBold(paceString), getBold(
                targetDate
            )
        )
        // Distance is taken in the user's distance unit, while paceFormatted's suffix follows
        // metricUnits.
        val bucketLenDistMag = (goal.raceDistance).getDistanceMagnitude(
            RKPreferenceManager.getInstance(activity).distanceUnits
        )
        // Estimated finish time is distance × targetPace seconds ÷ 60. For example, 26.2 × 540 =
        // 14148 s ≈ 235.8 min, shown as " 3:55:48".
        val totalPaceString = paceFormatted(bucketLenDistMag * goal.targetPace / 60, false, metric)

        val secondText = getString(R.string.goalInsights_raceGoalSummary2, getBold(totalPaceString))

        val firstLineText = "$firstText  $secondText"
        // Flag 0 is legacy HTML mode, so the markup from getBold renders inside the text.
        binding.firstLineText.text = Html.fromHtml(firstLineText, 0)
    }

    /**
     * Looks for at least 3 similar trips before the goal start, widening from six months to a year
     * to all time. If that still fails, it takes the last week up to now, then compares pace and
     * picks an improvement, decline or no-change sentence.
     */
    override fun updateSecondLineText() {
        var secondLineText = ""
        if (trips.isNotEmpty()) {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            calendar.add(Calendar.WEEK_OF_YEAR, -1)
            val oneWeekAgo = calendar.time
            calendar.time = Date()
            calendar.add(Calendar.MONTH, -6)
            val sixMonthsAgo = calendar.time
            // This subtracts another six months from sixMonthsAgo, so oneYearAgo is twelve months
            // back.
            calendar.add(Calendar.MONTH, -6)
            val oneYearAgo = calendar.time
            var tripsForEvaluation: List<Trip>? = null
            var timeFrame = HistoryTimeFrame.SIX_MONTHS
            goal.activityType?.let {
                tripsForEvaluation = TripsModule.tripsPersister.getSimilarTrips(
                    it,
                    lowerBound(goal.raceDistance),
                    upperBound(goal.raceDistance),
                    sixMonthsAgo,
                    goal.startDate
                )
            }
            // Each fallback runs only when the previous query returned a list with fewer than 3
            // trips. A null list (no activityType) stops the chain, leaves numTrips at 0 and hides
            // the line.
            if (tripsForEvaluation != null && tripsForEvaluation!!.size < 3) {
                timeFrame = HistoryTimeFrame.ONE_YEAR
                goal.activityType?.let {
                    tripsForEvaluation = TripsModule.tripsPersister.getSimilarTrips(
                        it,
                        lowerBound(goal.raceDistance),
                        upperBound(goal.raceDistance),
                        oneYearAgo,
                        goal.startDate
                    )
                }
            }
            if (tripsForEvaluation != null && tripsForEvaluation!!.size < 3) {
                timeFrame = HistoryTimeFrame.ALL_TIME
                val epochDate = Date()
                // Time 0 is the Unix epoch, so ALL_TIME covers every trip before the goal start.
                epochDate.time = 0
                goal.activityType?.let {
                    tripsForEvaluation = TripsModule.tripsPersister.getSimilarTrips(
                        it,
                        lowerBound(goal.raceDistance),
                        upperBound(goal.raceDistance),
                        epochDate,
                        goal.startDate
                    )
                }
            }
            if (tripsForEvaluation != null && tripsForEvaluation!!.size < 3) {
                timeFrame = HistoryTimeFrame.WEEKLY
                goal.activityType?.let {
                    // Unlike the earlier windows, WEEKLY ends at now rather than at the goal
                    // start.
                    tripsForEvaluation = TripsModule.tripsPersister.getSimilarTrips(
                        it,
                        lowerBound(goal.raceDistance),
                        upperBound(goal.raceDistance),
                        oneWeekAgo,
                        Date()
                    )
                }
            }

            val mostRecentTrip = trips[trips.size - 1]
            var paceSum = 0f
            var numTrips = 0
            // Paces are summed up to the first trip whose id matches mostRecentTrip. Everything
            // from that point on in the list is ignored.
            tripsForEvaluation?.let {
                for (tripEval in it) {
                    if (tripEval.tripId != mostRecentTrip.tripId) {
                        numTrips++
                        paceSum += tripEval.averagePace.toFloat()
                    } else {
                        break
                    }
                }
            }

            if (numTrips != 0) {
                val historicalAveragePace = paceSum / numTrips
                val paceDelta: Double
                // Lower pace values are faster, so a negative delta means improvement. WEEKLY
                // compares the latest trip with the average, both passed through formatPace. The
                // other windows compare the raw mean of all goal-window trips with the historical
                // mean.
                paceDelta = if (timeFrame == HistoryTimeFrame.WEEKLY) {
                    val currentPace = formatPace(mostRecentTrip.averagePace)
                    val averagePace = formatPace(historicalAveragePace.toDouble())
                    currentPace - averagePace
                } else {
                    val tripPaceSum = trips.sumOf { trip -> trip.averagePace }
                    tripPaceSum / (trips.size) - historicalAveragePace
                }

                // The change is relative to the historical average. A window mean of 500 s against
                // 540 s gives delta −40 and about 7.4%, which counts as an improvement.
                val percentDifference = abs(paceDelta) / historicalAveragePace

                val userDistanceUnits = RKPreferenceManager.getInstance(requireActivity().applicationContext)
                    .distanceUnits
                val distanceUnitStringRes = if (RKPreferenceManager.getInstance(requireActivity()
                        .applicationContext).metricUnits
                ) R.string.global_kilometersAbbrev else R.string.global_milesAbbrev
                val distanceUnit = getString(distanceUnitStringRes)
                val bucketRangeString: String = getString(
                    R.string.goalInsights_raceGoalBucketText,
                    (lowerBound(goal.raceDistance)).getDistanceMagnitude(userDistanceUnits),
                    (upperBound(goal.raceDistance)).getDistanceMagnitude(userDistanceUnits),
                    distanceUnit
                )

                // Changes under 5% in either direction produce the no-change sentence.
                secondLineText = if (percentDifference >= 0.05) {
                    if (paceDelta < 0) {
                        // Dividing by 60 turns the delta into minutes for paceFormatted. For
                        // non-weekly windows the raw delta goes through formatPace first.
                        val diffPaceString = paceFormatted(
                            abs((if (timeFrame == HistoryTimeFrame.WEEKLY) paceDelta else formatPace(paceDelta)) / 60),
                            showUnits = true,
                            RKPreferenceManager.getInstance(context).metricUnits
                        )
                        getString(
                            R.string.goalInsights_raceGoalImprovement,
                            getBold(bucketRangeString),
                            getBold(diffPaceString)
                        )
                    } else {
                        getString(
                            R.string.goalInsights_raceGoalDecline, getBold(
                                bucketRangeString
                            )
                        )
                    }
                } else {
                    getString(
                        R.string.goalInsights_raceGoalNoChange, getBold(
                            bucketRangeString
                        )
                    )
                }
            }
        }

        // An empty text, which happens when there are no trips or no usable history, hides the
        // line entirely.
        if (TextUtils.isEmpty(secondLineText)) {
            binding.secondLineText.visibility = View.GONE
        } else {
            binding.secondLineText.visibility = View.VISIBLE
            binding.secondLineText.text = Html.fromHtml(secondLineText, 0)
        }
    }
}
