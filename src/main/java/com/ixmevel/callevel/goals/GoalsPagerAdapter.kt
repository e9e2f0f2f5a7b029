/*
 * Supplies RecyclerView pages, one per goal, using a race-countdown layout for finish-race goals
 * and a progress-bar layout for all others. Binding fills each page through GoalProgressView, sets
 * the header from the goal's summary, target date and icon, and adds type-specific behaviour.
 * Weight-loss pages open the weight screen on tap. Activity-frequency pages load weekly trip
 * counts on an io thread and apply a progress bar on the main thread. Each load is kept per
 * position in a map of Disposables, which rebinding, recycling and onPause dispose.
 */
package com.ixmevel.callevel.goals

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal as WeeklyFrequencyGoal
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.TrackingProgressBar
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlin.math.roundToInt

class GoalsPagerAdapter(val activity: Activity, private var goals: List<Goal>) :
    RecyclerView.Adapter<GoalsPagerAdapter.GoalsRaceViewHolder>() {
    /**
     * Keyed by adapter position, holding at most one pending weekly-count load per position.
     */
    private val disposables = mutableMapOf<Int, Disposable>()

    class GoalsRaceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    fun getGoalAt(index: Int): Goal {
        return goals[index]
    }

    override fun getItemCount(): Int {
        return goals.size
    }

    override fun getItemViewType(position: Int): Int {
        // The goal type's ordinal serves as the view type, so onCreateViewHolder can compare it
        // against FINISH_RACE.ordinal.
        return goals[position].type.ordinal
    }

    override fun onBindViewHolder(holder: GoalsRaceViewHolder, position: Int) {
        val goal = goals[position]
        GoalProgressView.createInContainer(activity, holder.itemView as ViewGroup, goal,
                GoalProgressView.ProgressViewMode.REGULAR)

        when (goal.type) {
            GoalType.WEIGHT_LOSS -> { holder.itemView.setOnClickListener { _ ->
                activity.startActivity(GoalsModule.goalsModuleDependenciesProvider.getWeightActivityIntent(null)) } }
            GoalType.ACTIVITY_FREQUENCY -> {
                val weeklyGoal = goal as WeeklyFrequencyGoal
                // The week bins are generated relative to now, and the last entry of the resulting
                // count list is treated as the current week.
                val bins = weeklyGoal.generateWeekBins(Date())

                // Disposing any earlier load for this position first keeps two subscriptions from
                // writing into the same holder.
                disposables.remove(position)?.dispose()
                disposables[position] = weeklyGoal.getDateTripCountList(TripsModule.tripsPersister, bins)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { tripCounts -> tripCounts.map { pair -> pair.second } }
                        .subscribe({ tripCounts ->
                            val frequency = weeklyGoal.frequency
                            // The count list must be non-empty, because its last entry is read as
                            // the current week's count.
                            val curPos = tripCounts.size - 1
                            val currentCount = tripCounts[curPos]
                            // For example, 2 trips against a frequency of 3 gives 2 * 100 / 3 =
                            // 66.67, which rounds to 67.
                            val percentage = (currentCount * 100.0F / frequency).roundToInt()
                            val streak = getStreak(currentCount, curPos, frequency, tripCounts)
                            // The streak line appears only when at least one week, ending at the
                            // current one, met the frequency; otherwise the text is empty.
                            val insightText = if (streak > 0) {
                                activity.getString(R.string.weeklyFrequencyGoalInsight_streak, streak)
                            } else {
                                ""
                            }
                            // Progress bar with the low-tracking background, a "count of
                            // frequency" label, the streak insight and a hidden focus arrow.
                            val progress = TrackingProgressBar.TrackingProgress(
                                    percentage,
                                    TrackingProgressBar.TrackingProgress.ProgressBarStyle(
                                            R.drawable.background_low_tracking_progress_bar
                                    ),
                                    activity.getString(R.string.weeklyFrequencyGoalInsight_workouts,
                                            currentCount, frequency),
                                    insightText,
                                    TrackingProgressBar.TrackingProgress.FocusArrow(TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation.HIDDEN,
                                            R.style.TrackingProgressBar_Limits_Start,
                                            R.style.TrackingProgressBar_Limits_End),
                                    null
                            )

                            (holder.itemView.findViewById<TrackingProgressBar>(R.id.meGoalProgressBar))
                                    .setTrackingProgress(progress)
                        }, { t -> LogUtil.e(TAG, "Error getting weekly frequency goals", t) })
            }
            else -> {}
        }

        // The header is filled for every goal type, after any type-specific setup.
        val icon = Goal.drawableProvider().getDrawableForGoal(activity, goal)
        val header = holder.itemView.findViewById<ActionCell>(R.id.headerData)
        header.setTitle(goal.getSummary(activity))
        header.setSubtitle(goal.getTargetDateSummary(activity).toString())
        header.setStartIcon(icon)
    }

    /**
     * Counts consecutive weeks meeting the frequency, walking back from curPos. A current week
     * that is not yet met adds 0 but does not end the streak, since the loop still starts at
     * curPos - 1. Example: counts [3,1,4,5,2] with frequency 3 and curPos 4: 2 adds 0, then 5 and
     * 4 add 1 each, and 1 stops the loop, giving 2.
     */
    fun getStreak(currentCount: Int, curPos: Int, frequency: Int, tripCounts: List<Int>): Int {
        var streak = if (currentCount >= frequency) 1 else 0

        for (pos in (curPos - 1) downTo 0) {
            if (tripCounts[pos] >= frequency) {
                streak++
            } else {
                break
            }
        }
        return streak
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoalsRaceViewHolder {
        // Create a new view.
        val inflater = LayoutInflater.from(activity)
        // FINISH_RACE gets the countdown layout; every other type gets the progress-bar layout.
        if (viewType == GoalType.FINISH_RACE.ordinal) {
            return GoalsRaceViewHolder(inflater
                    .inflate(R.layout.goal_race_countdown, parent, false))
        } else {
            return GoalsRaceViewHolder(inflater
                    .inflate(R.layout.goal_progressbar_goal, parent, false))
        }
    }

    override fun onViewRecycled(holder: GoalsRaceViewHolder) {
        super.onViewRecycled(holder)
        // Disposes the load stored under the holder's current adapter position, so a recycled page
        // stops receiving counts.
        disposables.remove(holder.adapterPosition)?.dispose()
    }

    /**
     * Disposes and forgets every pending load; pages bound afterwards start fresh loads.
     */
    fun onPause() {
        disposables.values.forEach { d -> d.dispose() }
        disposables.clear()
    }

    companion object {
        /**
         * Tag for the error log written when a weekly count load fails.
         */
        val TAG: String = GoalsPagerAdapter::class.java.name
    }
}
