/*
 * RecyclerView adapter for goal cells, each showing a goal's summary, target-date text, icon and a
 * compact progress view. updateGoals swaps the goal list, and onBindViewHolder looks up each
 * goal's icon through the provider and binds it. Taps on a cell are published as CellTapped events
 * carrying its position through viewPagerAdapterEvent.
 */
package com.ixmevel.callevel.me.goalsCell

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.goals.GoalDrawableProvider
import com.ixmevel.callevel.goals.GoalProgressView
import com.ixmevel.callevel.me.goalsCell.MeGoalsCellViewPagerEvents.CellTapped
import com.ixmevel.callevel.pro.databinding.MeProfileGoalsViewPagerItemBinding
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class MeGoalsCellViewPagerAdapter(private val context: Context, private val goalDrawableProvider: GoalDrawableProvider) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Subscribers receive only taps made after they subscribe; outside code sees the relay only as
     * a read-only Observable.
     */
    private val viewPagerAdapterRelay: PublishRelay<CellTapped> = PublishRelay.create()
    val viewPagerAdapterEvent: Observable<CellTapped> = viewPagerAdapterRelay

    private val goals: MutableList<Goal> = ArrayList()

    override fun getItemCount(): Int = goals.size

    /**
     * The cast holds because onCreateViewHolder only ever creates GoalProgressCellViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val goal: Goal = goals[position]
        val goalIcon = goalDrawableProvider.getDrawableForGoal(context, goal)
        (holder as GoalProgressCellViewHolder).bind(goal, context, goalIcon, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            GoalProgressCellViewHolder(MeProfileGoalsViewPagerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Only replaces the backing list; no notify call is made here, so the caller decides when the
     * views refresh.
     */
    fun updateGoals(goalUpdates: List<Goal>) {
        this.goals.clear()
        this.goals.addAll(goalUpdates)
    }

    inner class GoalProgressCellViewHolder(private val binding: MeProfileGoalsViewPagerItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

        fun bind(goal: Goal, context: Context, goalIcon: Drawable, position: Int) {
            binding.goalInfoCell.title = goal.getSummary(context)
            binding.goalInfoCell.subtitle = goal.getTargetDateSummary(context).toString()
            binding.goalInfoCell.setStartIcon(goalIcon)

            // The position is captured at bind time, so the event reports the page this cell was
            // last bound to.
            binding.root.setOnClickListener{ viewPagerAdapterRelay.accept(CellTapped(position)) }

            binding.progressViewContainer.let {
                // Holders are reused, so the previous goal's progress view is removed before a new
                // one is added.
                it.removeAllViews()
                GoalProgressView.createInContainer(context, it, goal, GoalProgressView.ProgressViewMode.COMPACT)
            }
        }
    }
}
