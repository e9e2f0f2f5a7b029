/*
 * Shows insights for a weekly activity-frequency goal: it bins weeks up to the current date, loads
 * per-week trip counts off the main thread, then draws a weekly chart and fills in summary texts.
 * initData casts the goal and starts the load, and the success callback stores the result in data
 * and calls initFinished. initFinished builds the chart, then writes the first-line summary and
 * the activities-tracked cell. Every method that reads data must run after that callback, because
 * data is lateinit.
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
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyGoal
import com.ixmevel.callevel.goals.ui.WeeklyFrequencyPlotDrawable
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import java.util.Date

/**
 * A fragment to display goal insights information for an ActivityFrequencyGoal.
 */
class ActivityFrequencyGoalInsightFragment : BaseGoalInsightFragment() {
    private lateinit var goal: ActivityFrequencyGoal
    private var chart: WeeklyFrequencyPlotDrawable? = null
    /**
     * One date and trip count per week bin; the streak logic treats the last entry as the newest
     * week.
     */
    private lateinit var data: List<Pair<Date, Int>>

    override fun initData() {
        // The cast throws if currentGoal is any other goal type.
        goal = currentGoal as ActivityFrequencyGoal
        binding.graphTitle.visibility = View.INVISIBLE

        val dates = goal.generateWeekBins(Date(), goal.timeFrame)

        // The count query runs on the io scheduler, and the result is delivered on the main thread
        // so views can be touched; on error it is only logged, so the chart and texts stay unset.
        this.autoDisposable.add(
            goal.getDateTripCountList(
                TripsModule.tripsPersister,
                dates,
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    data = it
                    initFinished()
                }) { e ->
                    LogUtil.e(TAG, "Error get  ting trip date count", e)
                },
        )

        // The second line is hidden at once, without waiting for the load.
        updateSecondLineText()
    }

    override fun initFinished() {
        val drawable = WeeklyFrequencyPlotDrawable(
            requireContext(),
            goal.frequency,
            data,
        )
        chart = drawable

        val image = ImageView(context)
        image.setImageDrawable(drawable)
        getBinding().apply {
            // Clearing first keeps repeated calls from stacking chart images.
            chartContainer.removeAllViews()
            chartContainer.addView(image)
            chartContainer.visibility = View.VISIBLE
        }

        updateFirstLineText()
        updateActivitiesTrackedCell()
    }

    override fun updateFirstLineText() {
        val goalFrequency = goal.frequency
        val len = data.size
        // countHit counts every week meeting the frequency, and countStreak counts only the run of
        // hits from the last week backwards, stopping at the first miss. With frequency 3 and
        // counts [4,1,3,5], countHit is 3 and countStreak is 2. This expects data to hold at least
        // one entry.
        var countHit = if (data[len - 1].second >= goalFrequency) 1 else 0
        var weekHit = 1
        var countStreak = 0
        if (weekHit != 0) {
            countStreak += countHit
        }

        // Walks from the second-to-last index down to 0.
        for (i in len - 2 downTo -1 + 1) {
            if (data[i].second >= goalFrequency) {
                countHit += 1
            } else {
                weekHit = 0
            }
            if (weekHit != 0) {
                countStreak += 1
            }
        }

        // Only run, walk, bike and wheelchair have a plural resource; any other type throws.
        var goalWeeklyFrequencyRes = when (goal.activityType) {
            ActivityType.RUN -> {
                R.plurals.goals_weeklyFrequency_run
            }
            ActivityType.WALK -> {
                R.plurals.goals_weeklyFrequency_walk
            }
            ActivityType.BIKE -> {
                R.plurals.goals_weeklyFrequency_bike
            }
            ActivityType.WHEELCHAIR -> {
                R.plurals.goals_weeklyFrequency_wheel
            }
            else -> {
                throw Exception("Activity type not supported")
            }
        }
        // goalFrequency both picks the plural form and fills its placeholder.
        val goalTypeString = resources.getQuantityString(
            goalWeeklyFrequencyRes,
            goalFrequency,
            goalFrequency,
        )

        val totalString = getString(R.string.weeklyFrequencyGoalInsight_hitGoalAmount, countHit, len)
        val totalWeeksFinal = getString(R.string.weeklyFrequencyGoalInsight_streak, countStreak)
        // The streak wording is used only when the newest week met the goal.
        var summaryResource = R.string.weeklyFrequencyGoalInsight_goalSummary
        if (countStreak > 0) {
            summaryResource = R.string.weeklyFrequencyGoalInsight_goalSummaryStreak
        }

        // Each part is bolded and then parsed as legacy-mode HTML.
        getBinding().firstLineText.text =
            Html.fromHtml(
                getString(
                    summaryResource,
                    getBold(goalTypeString),
                    getBold(totalString),
                    getBold(totalWeeksFinal),
                ),
                Html.FROM_HTML_MODE_LEGACY,
            )
    }

    override fun updateSecondLineText() {
        getBinding().secondLineText.visibility = View.GONE
    }

    private fun updateActivitiesTrackedCell() {
        // Falls back to the goal's start date when no visualization start date is set.
        val startDate = if (goal.visualizationStartDate == null) goal.startDate else goal.visualizationStartDate!!
        getBinding().apply {
            counterHeader.text = getString(R.string.weeklyFrequencyGoalInsight_activitiesTrackedLabel)
            counterSubheader.text = getString(R.string.weeklyFrequencyGoalInsight_activitiesTrackedDate, DateTimeUtils.formatDateLong(startDate, activity))
            // Total trips over all bins, formatted with locale grouping, for example 1234 as
            // "1,234" in an English locale.
            counterNumber.text = NumberFormat.getNumberInstance(resources.configuration.locale).format(data.sumOf { it.second })
            counterNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.accent))
            counterCell.visibility = View.VISIBLE
        }
    }

    companion object {
        private val TAG = ActivityFrequencyGoalInsightFragment::class.java.name

        fun newInstance(goal: ActivityFrequencyGoal): ActivityFrequencyGoalInsightFragment {
            val fragment = ActivityFrequencyGoalInsightFragment()
            // The goal is stored under the "goal" key as a Parcelable.
            fragment.arguments = Bundle().also {
                it.putParcelable("goal", goal)
            }

            return fragment
        }
    }
}
