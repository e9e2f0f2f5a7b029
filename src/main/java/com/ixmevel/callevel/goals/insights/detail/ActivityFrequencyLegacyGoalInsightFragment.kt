/*
 * Shows an insight screen for a weekly activity-frequency goal: a chart of trips per week, a
 * summary sentence with hit count and streak, and a cell with the total trips. initData casts the
 * current goal, builds date ranges from now and the goal's time frame, and loads a trip count for
 * each range on the io scheduler. The success callback stores the result in data and calls
 * initFinished, which builds the chart and then fills the summary line and the counter cell. Both
 * of those read the lateinit data, so they must run only after that callback.
 */
package com.ixmevel.callevel.goals.insights.detail

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.insights.BaseGoalInsightFragment
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal
import com.ixmevel.callevel.goals.ui.WeeklyFrequencyPlotDrawable
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import java.util.Date

class ActivityFrequencyLegacyGoalInsightFragment : BaseGoalInsightFragment() {
    /**
     * Rebuilt on each initFinished call from the goal's frequency and the loaded counts.
     */
    private var chart: WeeklyFrequencyPlotDrawable? = null
    /**
     * One pair per date range, with the trip count in second; updateFirstLineText treats the last
     * element as the latest week.
     */
    private lateinit var data: List<Pair<Date, Int>>
    private lateinit var goal: ActivityFrequencyLegacyGoal

    private fun updateActivitiesTrackedCell() {
        // Uses visualizationStartDate when it is set and falls back to the goal's startDate
        // otherwise.
        val startDate = if (goal.visualizationStartDate == null) goal.startDate else goal.visualizationStartDate!!

        binding.counterHeader.text = getString(R.string.weeklyFrequencyGoalInsight_activitiesTrackedLabel)
        binding.counterSubheader.text = getString(R.string.weeklyFrequencyGoalInsight_activitiesTrackedDate, DateTimeUtils.formatDateLong(startDate, activity))

        var total = 0
        // Sums every range's count, so counts 2, 3 and 0 give a total of 5.
        for (pairs in data) {
            total += pairs.second
        }
        binding.counterNumber.text = NumberFormat.getNumberInstance(resources.configuration.locale).format(total.toLong())
        binding.counterNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.accent))
        binding.counterCell.visibility = View.VISIBLE
    }

    override fun initData() {
        // Throws ClassCastException if the current goal is of any other type.
        goal = currentGoal as ActivityFrequencyLegacyGoal
        binding.graphTitle.visibility = View.INVISIBLE

        val dateRanges = goal.generateWeekBins(Date(), goal.timeFrame)
        // Adding the subscription to autoDisposable ties the load to that container's disposal.
        autoDisposable.add(goal.getDateTripCountList(TripsModule.tripsPersister, dateRanges) // list of dateRanges and the trip count
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    data = it
                    initFinished()
                },
                Consumer {
                    // Only logs; data stays unset and initFinished is never called, so no chart is
                    // shown.
                    LogUtil.e(TAG, "Error get  ting trip date count", it)
                }
            ))
        // Runs right away, without waiting for the load.
        updateSecondLineText()
    }

    override fun initFinished() {
        chart = WeeklyFrequencyPlotDrawable(requireContext(), goal.frequency, data)
        val chartImageView = ImageView(context)
        chartImageView.setImageDrawable(chart)
        // Clearing first keeps a repeated call from stacking a second chart.
        binding.chartContainer.removeAllViews()
        binding.chartContainer.addView(chartImageView)
        binding.chartContainer.visibility = View.VISIBLE
        updateFirstLineText()
        updateActivitiesTrackedCell()
    }

    override fun updateFirstLineText() {
        val goalTarget = goal.frequency
        val size = data.size

        // chain counts the unbroken run of weeks meeting the target, going back from the last
        // entry; count counts every week that meets it. With target 3 and counts [3,1,4,5]: chain
        // is 1, then 2 after the 4, then stops at the 1; count ends at 3 of 4. Empty data throws
        // here.
        var chain = if (data[data.size - 1].second >= goalTarget) 1 else 0
        var inChain = true

        var count = chain
        // process everything back to last week
        for (i in data.size - 2 downTo 0) {
            if (data[i].second >= goalTarget) {
                count++
            } else {
                inChain = false
            }
            if (inChain) {
                chain++
            }
        }
        val activityResId: Int = when (goal.activityType) {
            ActivityType.RUN -> R.plurals.goals_weeklyFrequency_run
            ActivityType.WALK ->  R.plurals.goals_weeklyFrequency_walk
            ActivityType.BIKE ->  R.plurals.goals_weeklyFrequency_bike
            ActivityType.WHEELCHAIR ->  R.plurals.goals_weeklyFrequency_wheel
            else -> throw Exception("Activity type not supported")
        }
        val goalAmountStr = resources.getQuantityString(activityResId, goalTarget, goalTarget)
        val boldGoalAmount = getBold(goalAmountStr)

        val hitGoalAmount = getString(R.string.weeklyFrequencyGoalInsight_hitGoalAmount, count, size)
        val boldCountAmount = getBold(hitGoalAmount)

        val streak = getString(R.string.weeklyFrequencyGoalInsight_streak, chain)
        val boldStreak = getBold(streak)

        // The streak wording is used only when the latest week met the target.
        val summaryStringResId = if (chain > 0) { R.plurals.weeklyFrequencyGoalInsight_goalSummaryStreak }
                                 else { R.plurals.weeklyFrequencyGoalInsight_goalSummary }

        // The plural form follows the number of weeks, and the result is parsed as HTML.
        val content = resources.getQuantityString(summaryStringResId, size, boldGoalAmount, boldCountAmount, boldStreak)
        binding.firstLineText.text = Html.fromHtml(content, 0)
    }

    override fun updateSecondLineText() {
        binding.secondLineText.visibility = View.GONE
    }

    companion object {
        private val TAG = ActivityFrequencyLegacyGoalInsightFragment::class.java.name

        /**
         * Stores the goal in the arguments under the key "goal".
         */
        fun newInstance(goal: ActivityFrequencyLegacyGoal): ActivityFrequencyLegacyGoalInsightFragment {
            val args = Bundle()
            args.putParcelable("goal", goal)

            val fragment = ActivityFrequencyLegacyGoalInsightFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
