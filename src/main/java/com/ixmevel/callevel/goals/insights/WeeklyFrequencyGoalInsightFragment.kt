/*
 * Shows an insight screen for a weekly frequency goal: it splits recent weeks into bins, loads a
 * trip count for each bin off the main thread, then draws a plot and fills the summary text and a
 * counter cell. initData casts the goal, starts the load and hides the second text line. The
 * success callback stores the counts in data and calls initFinished, which builds the chart and
 * then fills the first line and the counter. Those steps read data, so they run only after a
 * successful load; on error the failure is only logged.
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
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal as WeeklyFrequencyGoal
import com.ixmevel.callevel.goals.ui.WeeklyFrequencyPlotDrawable
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import java.util.Date

class WeeklyFrequencyGoalInsightFragment : BaseGoalInsightFragment() {

    private var chart: WeeklyFrequencyPlotDrawable? = null
    private lateinit var goal: WeeklyFrequencyGoal
    private lateinit var data: List<Pair<Date, Int>>

    override fun initData() {
        // currentGoal must be a WeeklyFrequencyGoal; any other type makes this cast throw.
        goal = currentGoal as WeeklyFrequencyGoal
        binding.graphTitle.visibility = View.INVISIBLE
        val bins: List<Date> = goal.generateWeekBins(Date())
        val tripCountDisposable: Disposable =
            goal.getDateTripCountList(TripsModule.tripsPersister, bins)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result: List<Pair<Date, Int>> ->
                        data = result
                        initFinished()
                    },
                    { err: Throwable -> LogUtil.e(TAG, "Error get  ting trip date count", err) }
                )
        // The subscription joins autoDisposable so it is disposed together with the fragment's
        // other subscriptions.
        autoDisposable.add(tripCountDisposable)

        updateSecondLineText()
    }

    override fun initFinished() {
        chart = WeeklyFrequencyPlotDrawable(
            requireContext(), goal.frequency, data
        )
        val view = ImageView(context)
        view.setImageDrawable(chart)

        // The container is cleared first so that a repeated call replaces the plot instead of
        // stacking a second one.
        binding.chartContainer.removeAllViews()
        binding.chartContainer.addView(view)
        binding.chartContainer.visibility = View.VISIBLE

        // update the text
        updateFirstLineText()

        // update the activities tracked cell
        updateActivitiesTrackedCell()
    }

    private fun updateActivitiesTrackedCell() {
        // header text
        binding.counterHeader.text =
            getString(R.string.weeklyFrequencyGoalInsight_activitiesTrackedLabel)

        // subheader text
        binding.counterSubheader.text = getString(
            R.string.weeklyFrequencyGoalInsight_activitiesTrackedDate,
            DateTimeUtils.formatDateLong(goal.startDate, activity)
        )

        // number
        var total = 0
        // The total sums every bin, so weeks with 2, 0 and 3 trips give 5.
        data.forEach { pair: Pair<Date, Int> ->
            total += pair.second
        }

        // Formatting with the configuration locale applies that locale's digit grouping, such as
        // 1,234.
        binding.counterNumber.text = NumberFormat
            .getNumberInstance(resources.configuration.locale)
            .format(total)
        binding.counterNumber.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.accent)
        )

        // finally make the view visible
        binding.counterCell.visibility = View.VISIBLE
    }

    override fun updateFirstLineText(){
        val goalAmount = goal.frequency

        val size = data.size
        // The last bin is treated as the current week, so data must not be empty or this index is
        // -1 and throws.
        var currentStreak = if (data[size - 1].second >= goalAmount) 1 else 0

        // the streak is not broken by the current week
        var streakActive = true
        var streakCount = currentStreak

        // This walks backward over the earlier weeks. currentStreak counts every week that met the
        // goal, while streakCount keeps counting only until the first miss. With a goal of 3 and
        // counts [3, 1, 4, 2] from oldest to newest, the newest week misses, giving 0 and 0. The 4
        // raises both to 1, the 1 stops the streak, and the 3 adds only to currentStreak. The
        // result is 2 of 4 weeks hit and a streak of 1.
        for (i in size - 2 downTo 0) {
            // count every week that hit the goal
            val amount = data[i].second
            if (amount >= goalAmount) {
                currentStreak++
            } else {
                streakActive = false
            }

            // the current streak is active also
            if (streakActive) {
                streakCount++
            }
        }

        // Any other activity type throws here, so the summary text is never set.
        val goalFrequencyResource = when (goal.activityType) {
            ActivityType.RUN -> R.plurals.goals_weeklyFrequency_run
            ActivityType.WALK -> R.plurals.goals_weeklyFrequency_walk
            ActivityType.BIKE -> R.plurals.goals_weeklyFrequency_bike
            ActivityType.WHEELCHAIR -> R.plurals.goals_weeklyFrequency_wheel
            else -> throw Exception("Activity type not supported")
        }

        // goalAmount is passed twice: once to pick the plural form and once as the format
        // argument.
        val desc = resources.getQuantityString(
            goalFrequencyResource,
            goalAmount,
            goalAmount,
        )
        val activityDescription = getBold(desc)

        val hitGoalAmountStr = getString(
            R.string.weeklyFrequencyGoalInsight_hitGoalAmount,
            currentStreak,
            size
        )
        val currentStreakDescription = getBold(hitGoalAmountStr)

        val streakStr =
            getString(R.string.weeklyFrequencyGoalInsight_streak, streakCount)
        val streakAmount = getBold(streakStr)

        // With no streak, the template without the streak phrase is used.
        val textStringRes = if (streakCount > 0) {
            R.string.weeklyFrequencyGoalInsight_goalSummaryStreak
        } else {
            R.string.weeklyFrequencyGoalInsight_goalSummary
        }
        // The filled template is parsed as HTML in legacy mode, so markup in it or in the inserted
        // parts shows as styling.
        binding.firstLineText.text = Html.fromHtml(
            getString(
                textStringRes,
                activityDescription,
                currentStreakDescription,
                streakAmount,
            ),
            Html.FROM_HTML_MODE_LEGACY
        )
    }

    override fun updateSecondLineText() {
        binding.secondLineText.visibility = View.GONE
    }

    companion object {
        val TAG: String = WeeklyFrequencyGoalInsightFragment::class.java.name

        /**
         * The goal goes into the arguments bundle under "goal", so it is kept when the fragment is
         * recreated.
         */
        fun newInstance(goal: WeeklyFrequencyGoal): WeeklyFrequencyGoalInsightFragment {
            val fragment = WeeklyFrequencyGoalInsightFragment()
            val args = Bundle()
            args.putParcelable("goal", goal)
            fragment.arguments = args
            return fragment
        }
    }
}
