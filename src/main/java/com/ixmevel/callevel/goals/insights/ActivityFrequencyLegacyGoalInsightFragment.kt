/*
 * Shows insights for a weekly trip-frequency goal: a per-week chart, a summary sentence with hit
 * weeks and current streak, and a total-activities counter. initData casts the goal and starts an
 * IO-thread load of trip counts per week bin. The result is delivered on the main thread, where it
 * is stored in data and then initFinished draws the chart and fills the text and counter. Because
 * data is lateinit, the methods that read it are called only from initFinished, after the load
 * succeeds.
 */
package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal
import com.ixmevel.callevel.goals.ui.WeeklyFrequencyPlotDrawable
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import java.util.Date

/**
 * A fragment to display [ActivityFrequencyLegacyGoal] insights.
 */

class ActivityFrequencyLegacyGoalInsightFragment : BaseGoalInsightFragment() {

    /**
     * Assigned in initData by casting currentGoal, which throws if the current goal is of another
     * type.
     */
    private lateinit var goal: ActivityFrequencyLegacyGoal
    /**
     * One (week date, trip count) pair per week bin, with the newest week last, as
     * updateFirstLineText assumes.
     */
    private lateinit var data: List<Pair<Date, Int>>
    private var chart: WeeklyFrequencyPlotDrawable? = null


    override fun initData() {

        goal = currentGoal as ActivityFrequencyLegacyGoal
        binding.graphTitle.visibility = View.INVISIBLE
        // Week bins end at the current date and span the goal's timeFrame.
        val bins = goal.generateWeekBins(Date(), goal.timeFrame)
        autoDisposable.add(
            goal.getDateTripCountList(TripsModule.tripsPersister, bins)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { tripCountList: List<Pair<Date, Int>> ->
                        data = tripCountList
                        // This is the only call site of initFinished, so on a load error the chart
                        // and counter stay unfilled.
                        initFinished()
                    },
                    { e: Throwable? -> LogUtil.e(TAG, "Error get  ting trip date count", e) }))

        // Runs at once, before the asynchronous load completes.
        updateSecondLineText()
    }

    override fun initFinished() {

        chart = WeeklyFrequencyPlotDrawable(
            requireContext(),
            goal.frequency,
            data
        )

        val imageView = ImageView(context)
        imageView.setImageDrawable(chart)

        // Clearing first means a repeated call replaces the chart instead of adding a second one.
        binding.chartContainer.removeAllViews()
        binding.chartContainer.addView(imageView)
        binding.chartContainer.visibility = View.VISIBLE
        updateFirstLineText()
        updateActivitiesTrackedCell()
    }

    override fun updateFirstLineText() {
        val frequency = goal.frequency

        // The most recent week counts when reached, but an unfinished week never breaks the streak
        var reachedGoalWeeks = if (data[data.size - 1].second >= frequency) 1 else 0
        var currentStreak = reachedGoalWeeks
        var currentStreakPossible = true
        // Walks from the second-newest week back; the streak grows until the first older week
        // below frequency. Example with frequency 3 and counts [3,1,3,3,0] (oldest first):
        // reachedGoalWeeks is 3 and currentStreak is 2. An empty list throws at the index above.
        for (i in data.size - 2 downTo 0) {
            if (data[i].second >= frequency) {
                reachedGoalWeeks++
            } else {
                currentStreakPossible = false
            }
            if (currentStreakPossible) {
                currentStreak++
            }
        }

        // Selects a plural resource by activity type; any other type throws.
        val activityTypeId = when (goal.activityType) {
            ActivityType.RUN -> R.plurals.goals_weeklyFrequency_run
            ActivityType.WALK -> R.plurals.goals_weeklyFrequency_walk
            ActivityType.BIKE -> R.plurals.goals_weeklyFrequency_bike
            ActivityType.WHEELCHAIR -> R.plurals.goals_weeklyFrequency_wheel
            else -> throw Exception("Activity type not supported")

        }
        // frequency selects the plural form and is also the format argument.
        val tripFrequencyString = resources.getQuantityString(activityTypeId,
            frequency, frequency)
        val tripFrequencyBold = tripFrequencyString.getBold()
        val hitGoalAmount = getString(
            R.string.weeklyFrequencyGoalInsight_hitGoalAmount, reachedGoalWeeks, data.size)
        val hitGoalAmountBold = hitGoalAmount.getBold()
        val streakString = getString(
            R.string.weeklyFrequencyGoalInsight_streak, currentStreak)
        val streakBold = streakString.getBold()
        // The streak variant is used only when at least one week counts; data.size picks the
        // plural form.
        val summaryStringId = if (currentStreak > 0)
            R.plurals.weeklyFrequencyGoalInsight_goalSummaryStreak
        else
            R.plurals.weeklyFrequencyGoalInsight_goalSummary
        val summaryString = resources.getQuantityString(summaryStringId, data.size,
            tripFrequencyBold, hitGoalAmountBold, streakBold)
        // The bold parts carry markup, so the string is parsed as HTML.
        binding.firstLineText.setText(
            Html.fromHtml(summaryString, Html.FROM_HTML_MODE_LEGACY))
    }

    override fun updateSecondLineText() {
        binding.secondLineText.visibility = View.GONE
    }

    private fun updateActivitiesTrackedCell() {

        // Falls back to startDate when visualizationStartDate is null.
        val date = goal.visualizationStartDate ?: goal.startDate

        binding.counterHeader.setText(
            getString(R.string.weeklyFrequencyGoalInsight_activitiesTrackedLabel)
        )
        binding.counterSubheader.setText(
            getString(R.string.weeklyFrequencyGoalInsight_activitiesTrackedDate,
                DateTimeUtils.formatDateLong(date, activity)
            ))
            // Totals only the trips inside the loaded week bins.
            val totalActivities = data.sumOf {
                it.second
            }
            // Formats with the device locale's number grouping.
            binding.counterNumber.setText(
                NumberFormat.getNumberInstance(resources.configuration.locale)
                    .format(totalActivities.toLong())
            )
            binding.counterNumber
                .setTextColor(ContextCompat.getColor(
                    requireContext(),
                    R.color.accent)
                )
            binding.counterCell.visibility = View.VISIBLE
    }

    companion object {
        private val TAG = ActivityFrequencyLegacyGoalInsightFragment::class.java.name

        /**
         * Stores the goal as a Parcelable under the "goal" key of the fragment arguments.
         */
        fun newInstance(goal: ActivityFrequencyLegacyGoal):
                ActivityFrequencyLegacyGoalInsightFragment {
            val fragment = ActivityFrequencyLegacyGoalInsightFragment()
            val args = Bundle()
            args.putParcelable("goal", goal)
            fragment.arguments = args
            return fragment
        }
    }
}
