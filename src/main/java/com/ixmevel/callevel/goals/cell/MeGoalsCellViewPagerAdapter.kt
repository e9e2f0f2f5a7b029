/*
 * Shows a list of goal cards and reports taps on them. updateGoals replaces the whole list and
 * redraws every item. Each bind looks up the goal's icon from GoalDrawableProvider and wires the
 * card to publish CellTapped with its goal on viewPagerAdapterEvent. The holder picks one of two
 * layouts by goal type: finish-race goals get a titled cell with a compact GoalProgressView, and
 * every other type gets a progress ring, title, target-days text and activity icon.
 */
package com.ixmevel.callevel.goals.cell

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.databinding.MeProfileGoalsViewPagerItemBinding
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.ui.GoalDrawableProvider
import com.ixmevel.callevel.goals.GoalProgressView
import com.ixmevel.callevel.trips.extensions.getIconResourceId
import com.ixmevel.callevel.ui.progress.ring.RingProgressData
import com.ixmevel.callevel.ui.progress.ring.RingSize
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class MeGoalsCellViewPagerAdapter(private val context: Context,
                                  private val goalDrawableProvider: GoalDrawableProvider)
    : RecyclerView.Adapter<MeGoalsCellViewPagerAdapter.GoalProgressCellViewHolder>() {

    /**
     * updateGoals copies the elements into this list, so later changes to the caller's list show
     * only after the next update.
     */
    private val goals = ArrayList<Goal>()
    private val viewPagerAdapterRelay: PublishRelay<MeGoalsCellViewPagerEvents.CellTapped> = PublishRelay.create()
    /**
     * Exposed only as an Observable, so listeners can observe taps but cannot push their own.
     */
    val viewPagerAdapterEvent: Observable<MeGoalsCellViewPagerEvents.CellTapped> = viewPagerAdapterRelay

    fun updateGoals(goalUpdates: List<Goal>) {
        with (goals) {
            clear()
            addAll(goalUpdates)
        }
        // Rebinds every item rather than just the changed ones, since no diff of the old and new
        // lists is made.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoalProgressCellViewHolder {
        val binding = MeProfileGoalsViewPagerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GoalProgressCellViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GoalProgressCellViewHolder, position: Int) {
        val goal = goals[position]
        // Looked up on every bind; in the ring layout only weight-loss goals use it.
        val drawableForGoal = goalDrawableProvider.getDrawableForGoal(context, goal)

        holder.bind(goal, context, drawableForGoal)
    }

    override fun getItemCount() = goals.size

    inner class GoalProgressCellViewHolder(private val binding: MeProfileGoalsViewPagerItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(goal: Goal, context: Context, goalIcon: Drawable) {
            // Set again on each bind so a recycled holder reports the goal it shows now, not one
            // from an earlier bind.
            binding.root.setOnClickListener {
                viewPagerAdapterRelay.accept(MeGoalsCellViewPagerEvents.CellTapped(goal))
            }

            when(goal.type) {
                // Each branch sets the visibility of both layouts, because a holder recycled from
                // the other goal type would otherwise keep the wrong one visible.
                GoalType.FINISH_RACE -> {
                    binding.apply {
                        finishRaceGoalView.visibility = View.VISIBLE
                        goalsContainer.visibility = View.GONE

                        finishRaceGoalCell.setTitle(goal.getSummary(context))
                        finishRaceGoalCell.setSubtitle(goal.getTargetDateSummary(context).toString())
                        finishRaceGoalCell.setStartIcon(goalIcon)

                        // Clearing the container drops the progress view from an earlier bind of
                        // this recycled holder before a new one is created in it; without this
                        // they would pile up.
                        val container = binding.finishRaceGoalContainer.apply {
                            removeAllViews()
                        }
                        GoalProgressView.createInContainer(context, container, goal, GoalProgressView.ProgressViewMode.COMPACT)
                    }

                }
                else -> {
                    binding.apply {
                        finishRaceGoalView.visibility = View.GONE
                        goalsContainer.visibility = View.VISIBLE

                        goalTitle.text = goal.getProgressViewTitle(context)
                        goalEndText.text = goal.getProgressViewTargetDaysString(context)

                        // At 100 percent or more, say 120, the ring shows a checkmark image; at 99
                        // it gets none.
                        val goalCompletedImageRes = if (goal.completionPercent >= 100) {
                            ContextCompat.getDrawable(context, R.drawable.ic_checkmark)
                        } else null

                        ringProgress.setData(
                            RingProgressData(
                                percentage = goal.completionPercent,
                                size = RingSize.MEDIUM,
                                fillInterpolator = BounceInterpolator(),
                                staticImage = goalCompletedImageRes,
                                title = goal.getRingTitle(context),
                                subTitle = goal.getRingSubTitle(context)
                            )
                        )

                        // Weight-loss goals show the drawable from GoalDrawableProvider; other
                        // types map their activityType to an icon resource instead.
                        if (goal.type == GoalType.WEIGHT_LOSS) {
                            activityTypeIcon.setImageDrawable(goalIcon)
                        } else {
                            // With no activity type, the icon is cleared here.
                            activityTypeIcon.setImageDrawable(goal.activityType?.getIconResourceId()?.let {
                                AppCompatResources.getDrawable(context, it)
                            })
                        }
                    }
                }
            }

        }
    }
}
