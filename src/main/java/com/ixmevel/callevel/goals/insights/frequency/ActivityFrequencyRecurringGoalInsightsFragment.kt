/*
 * Shows insights for an activity frequency goal: a line chart that sets an evenly rising expected
 * count against actual trip counts, plus a summary sentence. initData casts the base class's
 * current goal, copies its frequency and progress, and sends FetchTripData through viewEventRelay.
 * The view model answers on the main thread with DidPrepareGraphData, whose entries are stored
 * before initFinished builds the chart and text. For weekly goals, updateFirstLineText sends a
 * second request, and the DidPrepareWeeklyBins reply fills the first line with met-week and streak
 * counts.
 */
package com.ixmevel.callevel.goals.insights.frequency

import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.insights.BaseChartInsightFragment
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyGoal
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.util.RKChartStyles
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.common.base.Optional
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class ActivityFrequencyRecurringGoalInsightsFragment : BaseChartInsightFragment() {
    /**
     * Carries view events to the view model; it is bound once in subscribeToViewModel, and events
     * are later pushed from initData and updateFirstLineText.
     */
    private val viewEventRelay = PublishRelay.create<ActivityFrequencyEvent.View>()
    private val viewModel by viewModelBuilder { ActivityFrequencyRecurringInsightsViewModel(TripsModule.tripsPersister) }
    private lateinit var goal : ActivityFrequencyGoal
    private var frequency = 1
    private var currentProgress = 0
    /**
     * Actual trip entries from DidPrepareGraphData; being lateinit, any read before that event
     * arrives throws.
     */
    private lateinit var entries : ArrayList<Entry>
    private var chart: LineChart? = null

    override fun getViewEventName(): Optional<String> {
        return Optional.fromNullable("ACtivity Frequency Recurring Goal Insights")
    }

    companion object {
        /**
         * Puts the goal into the arguments bundle as a parcelable under the key "goal".
         */
        fun newInstance(goal: ActivityFrequencyGoal): ActivityFrequencyRecurringGoalInsightsFragment {
            return ActivityFrequencyRecurringGoalInsightsFragment().apply {
                arguments = Bundle().apply { putParcelable("goal", goal) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription is added to autoDisposable, so its lifetime follows that container's
        // disposal.
        subscribeToViewModel()
    }

    /**
     * Results are moved to the main thread because the handlers write to the chart and text views;
     * an error is only logged, and that ends the stream.
     */
    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    processViewModelEvents(it)
                }, {
                    logE("Error subscribing to view model events", it)
                })
        )
    }

    private fun processViewModelEvents(event: ActivityFrequencyEvent.ViewModel) {
        when (event) {
            is ActivityFrequencyEvent.ViewModel.DidPrepareGraphData -> {
                entries = event.entries
                initFinished()
            }
            is ActivityFrequencyEvent.ViewModel.DidPrepareWeeklyBins -> prepareWeeklyInsightsText(event.bins)
        }
    }

    override fun initData() {
        goal = currentGoal as ActivityFrequencyGoal
        frequency = goal.frequency
        currentProgress = goal.currentProgressValue
        viewEventRelay.accept(ActivityFrequencyEvent.View.FetchTripData(Date(), goal))
    }

    /**
     * The chart is loaded before the text lines; for weekly goals the first line only sends a
     * request here and is filled in later.
     */
    override fun initFinished() {
        loadGraphWithData()
        updateFirstLineText()
        updateSecondLineText()
    }

    /**
     * Creates the LineChart lazily on the first call and returns that same instance afterwards.
     */
    override fun getGraphObject(): BarLineChartBase<*> {
        if (chart == null) {
            chart = LineChart(activity)
        }
        return chart as LineChart
    }

    override fun addGraphObject() {
        super.addGraphObject()
        chart?.let {
            RKChartStyles.styleLineChart(requireContext(), it)
            it.setTouchEnabled(false)
        }
    }

    /**
     * fromCallable defers the work until subscription, so the !! on the visualization dates throws
     * inside the Single and arrives as an error. The estimated set is added first and the actual
     * set second.
     */
    override fun getAndPopulateGraphData() : Single<out ChartData<*>> {
        return Single.fromCallable {
            val startDate = goal.visualizationStartDate!!
            val endDate = goal.visualizationTargetDate!!
            val set1 = loadEstimatedGraphData(startDate, endDate)
            val set2 = loadActualTripFrequencyData()
            val lineData = getLineData(startDate, endDate)
            lineData.addDataSet(set1)
            lineData.addDataSet(set2)
            lineData
        }
    }

    /**
     * The left axis spans from the data's lowest y value up to the goal frequency, with
     * granularity 1 so labels are whole counts; actual values above the frequency lie beyond that
     * maximum.
     */
    override fun handlePopulatedGraphData(chartData: ChartData<*>) {
            val formatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String? {
                    return getEntryFormattedValue(value, coordinatesValues, months)
                }
            }
        chart?.let {
            val yAxis = it.axisLeft

            yAxis.axisMaximum = goal.frequency.toFloat()
            yAxis.granularity = 1.0f
            yAxis.isGranularityEnabled = true
            yAxis.axisMinimum = chartData.yMin

            val xAxis = it.xAxis
            xAxis?.valueFormatter = formatter

            it.data = chartData as LineData

            RKChartStyles.animateAreaChart(it)
        }
        binding.graphTitle.visibility = View.GONE
    }

    override fun updateFirstLineText() {
        // Weekly goals get their text asynchronously through DidPrepareWeeklyBins; other time
        // frames get the plain goal summary at once.
        if (goal.timeFrame == TimeFrame.WEEK) {
            viewEventRelay.accept(ActivityFrequencyEvent.View.FetchTripWeeklyTripData(goal))
        } else {
            val text = prepareBaseInsightsText()
            binding.firstLineText.text = text
        }
    }

    override fun updateSecondLineText() {
        binding.secondLineText.visibility = View.GONE
    }

    /**
     * Builds a straight line from 0 up to frequency, with one entry per day. For example,
     * frequency 3 over 6 days gives a step of 0.5 and y values 0, 0.5, … 3.0 at x 0 to 6. With 0
     * days the step is infinite, but the loop adds only the single entry (0, 0).
     */
    private fun loadEstimatedGraphData(startDate: Date, endDate: Date): LineDataSet {
        val numberOfDays =
            DateTimeUtils.positiveCalendarDaysBetweenDates(startDate, endDate).toDouble()
        val graphEntries = ArrayList<Entry>()

        var average = 0f
        val dAverage = frequency / numberOfDays
        for (i in 0..numberOfDays.toInt()) {
            graphEntries.add(Entry(i.toFloat(), average))
            average += dAverage.toFloat()
        }

        val barDataSet = LineDataSet(graphEntries, "Line DataSet")
        activity?.let {
            RKChartStyles.styleDashedLineDataSet(it, barDataSet)
        }
        return barDataSet
    }

    /**
     * Wraps the entries delivered by the view model without changing them, so it depends on
     * DidPrepareGraphData having set entries.
     */
    private fun loadActualTripFrequencyData(): LineDataSet {
        val barDataSet = LineDataSet(entries, "Bar DataSet")
        activity?.let {
            RKChartStyles.styleFilledLineDataSet(it, barDataSet)
        }
        return barDataSet
    }

    /**
     * Without a target date only the base summary is shown, and no weeks or streak are counted.
     */
    private fun prepareWeeklyInsightsText(data: List<Pair<Date, Int>>) {
        val whiteSummary = prepareBaseInsightsText()
        if (goal.targetDate == null) {
            binding.firstLineText.text = whiteSummary
            return
        }
        val goalWeeklyFrequency = goal.frequency
        val currentWeeklyFrequency = currentProgress

        // Uses whole 7-day periods from the visualization start to the target date, so a partial
        // week is dropped.
        val totalWeeks = getNumberOfWeeks(goal.visualizationStartDate!!, goal.targetDate!!).toInt()

        // The current week is judged from currentProgress, not from the bins.
        var weeksMet = if (currentWeeklyFrequency >= goalWeeklyFrequency) 1 else 0
        var streak = weeksMet

        // Walk back through past weeks; the streak stops growing at the first missed week
        var functionCalled = true
        // Walks past weeks from newest to oldest; the current week was already counted from
        // currentProgress, so at most totalWeeks - 1 earlier weeks are read, and never more than
        // the bins in data.
        for (index in minOf(totalWeeks - 2, data.size - 1) downTo 0) {
            // For example, goal 3 and progress 3 start weeksMet and streak at 1. Bins 4, 1, 5
            // (newest first) then give weeksMet 3 and streak 2, because the miss at 1 freezes the
            // streak.
            if (data[index].second >= goalWeeklyFrequency) {
                weeksMet += 1
            } else {
                functionCalled = false
            }
            // A missed current week leaves streak at 0, but met past weeks before the first miss
            // still raise it.
            streak = if (functionCalled) {
                streak + 1
            } else {
                streak
            }
        }

        // Any other activity type throws, which aborts the text update.
        val periodPluralRes = when (goal.activityType) {
            ActivityType.RUN -> R.plurals.goals_weeklyFrequency_run
            ActivityType.WALK -> R.plurals.goals_weeklyFrequency_walk
            ActivityType.BIKE -> R.plurals.goals_weeklyFrequency_bike
            ActivityType.WHEELCHAIR -> R.plurals.goals_weeklyFrequency_wheel
            ActivityType.SWIMMING -> R.plurals.goals_weeklyFrequency_swim
            else -> throw Exception("Activity type not supported")
        }
        val weeklyFrequencyBold = getBold(resources.getQuantityString(periodPluralRes, goalWeeklyFrequency, goalWeeklyFrequency))

        val boldSummary = getBold(getString(R.string.weeklyFrequencyGoalInsight_hitGoalAmount, weeksMet, totalWeeks))
        val streakSummary = getBold(
            getString(R.string.weeklyFrequencyGoalInsight_streak, streak)
        )

        // A positive streak selects the streak wording whether or not there is a target date.
        val goalSummaryResourceId =  when {
            streak > 0 -> R.plurals.weeklyFrequencyGoalInsight_goalSummaryStreak
            goal.targetDate != null -> R.plurals.weeklyFrequencyGoalInsight_goalSummary_with_end_date
            else-> R.plurals.weeklyFrequencyGoalInsight_goalSummary
        }

        // The date variant passes the formatted target date as the second format argument, ahead
        // of the met-weeks and streak pieces.
        val goalSummary = if(goal.targetDate != null) {
            val dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM)
            resources.getQuantityString(
                goalSummaryResourceId,
                totalWeeks,
                weeklyFrequencyBold,
                dateFormatter.format(goal.targetDate!!),
                boldSummary,
                streakSummary)
        } else {
            resources.getQuantityString(
                goalSummaryResourceId,
                totalWeeks,
                weeklyFrequencyBold,
                boldSummary,
                streakSummary)
        }

        val html = Html.fromHtml(goalSummary, Html.FROM_HTML_MODE_LEGACY)

        binding.firstLineText.text = html
    }

    /**
     * Wraps the goal's own summary in the "your goal" string, adding the medium-format target date
     * when one is set.
     */
    private fun prepareBaseInsightsText(): Spanned {
        val goalSummary = getBold(goal.getSummary(requireContext()))

        val html = if (goal.targetDate == null) {
            Html.fromHtml(getString(R.string.title_your_goal, goalSummary), Html.FROM_HTML_MODE_LEGACY)
        } else {
            val dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM)
            Html.fromHtml(getString(R.string.title_your_goal_with_end_date, goalSummary, goal.targetDate?.let { dateFormatter.format(it) }), Html.FROM_HTML_MODE_LEGACY)
        }
        return html
    }

    /**
     * require throws IllegalArgumentException if the start is after the end. Days are truncated
     * and then integer-divided by 7, so 13 days gives 1 week and 6 days gives 0.
     */
    private fun getNumberOfWeeks(startDate: Date, endDate: Date): Long {
        require(startDate.before(endDate) || startDate == endDate, { "Start date must be before or equal to end date." })
        val diff = endDate.time - startDate.time
        val diffInDays = TimeUnit.MILLISECONDS.toDays(diff)
        return diffInDays / 7
    }
}
