/*
 * Shows workout plan cards in a RecyclerView. updatePlans replaces the held plan states and
 * redraws the list. onCreateViewHolder inflates a card layout, and onBindViewHolder fills the card
 * from the state at its position: it loads two images with Glide, builds a duration-and-difficulty
 * line, sets a badge and a completion checkmark, and wires the click handler. A tap sends that
 * state's identifying fields to GuidedWorkoutNavigator.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsNavigationPlanInfo
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutNavigator
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.jakewharton.rxbinding2.view.clicks

class GuidedWorkoutsCategoryPlanAdapter : RecyclerView.Adapter<GuidedWorkoutsCategoryPlanViewHolder>() {
    private companion object {
        val TAG: String = GuidedWorkoutsCategoryPlanAdapter::class.java.simpleName
    }

    /**
     * Backing list that the adapter owns. Only updatePlans changes it, and getItemCount and
     * onBindViewHolder read from it by position.
     */
    private val planStates = mutableListOf<GuidedWorkoutsPlanState>()

    /**
     * Copies five fields of the tapped state, including hasEnrolled, into a navigation info and
     * passes it to a navigator built on the card's context.
     */
    private fun handleItemViewClick(state: GuidedWorkoutsPlanState, context: Context) {
        GuidedWorkoutNavigator(context).navigateToPlan(
            GuidedWorkoutsNavigationPlanInfo(
                state.uuid,
                state.planType,
                state.name,
                state.internalName,
                state.hasEnrolled
            )
        )
    }

    override fun getItemCount(): Int = planStates.size

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: GuidedWorkoutsCategoryPlanViewHolder, position: Int) {
        val state = planStates[position]
        val context = holder.itemView.context
        // Both images show the same loading banner while the image loads and also when the load
        // fails.
        Glide.with(context)
            .load(state.planBackgroundPhoto)
            .placeholder(R.drawable.loading_banner)
            .error(R.drawable.loading_banner)
            .into(holder.photoImageView)
        Glide.with(context)
            .load(state.planArtPhoto)
            .placeholder(R.drawable.loading_banner)
            .error(R.drawable.loading_banner)
            .into(holder.planArtImageView)
        holder.nameTextView.text = state.name

        // One-off workouts format state.duration with the single-workout string. Every other plan
        // type uses the multi-workout amount string with the same value.
        val description = if (state.planType is GuidedWorkoutsPlanType.OneOffWorkout) {
            context.getString(R.string.guided_workouts_plan_single_workout_duration, state.duration)
        } else {
            context.getString(R.string.guided_workouts_plan_multi_workout_amount, state.duration)
        }

        // The when has a branch for each of the four shown difficulty values, and each branch
        // gives a localized label.
        val difficultyDescription = when (state.difficulty) {
            GuidedWorkoutsPlanDifficulty.BEGINNER -> context.getString(R.string.guided_workouts_plan_difficulty_beginner)
            GuidedWorkoutsPlanDifficulty.INTERMEDIATE -> context.getString(R.string.guided_workouts_plan_difficulty_intermediate)
            GuidedWorkoutsPlanDifficulty.ADVANCED -> context.getString(R.string.guided_workouts_plan_difficulty_advanced)
            GuidedWorkoutsPlanDifficulty.ALL -> context.getString(R.string.guided_workouts_plan_difficulty_all)
        }

        // Combines the duration text and the difficulty label into one formatted string.
        holder.difficultyTextView.text = context.getString(R.string.guided_workouts_plan_duration_and_difficulty, description, difficultyDescription)
        // INVISIBLE hides the badge but keeps its space, so the text layout stays the same with or
        // without it.
        holder.goBadgeImageView.visibility = if(state.isGoRequired) View.VISIBLE else View.INVISIBLE

        // Passing 0 removes a checkmark left by an earlier bind, which matters because holders are
        // reused across positions.
        holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(if(state.hasCompleted) R.drawable.gw_ic_checkmark else 0,0,0,0)

        // Each click emitted by the rxbinding observable opens the plan captured for this bind.
        // Stream errors are logged under TAG.
        holder.itemView
            .clicks()
            .subscribe (
                {
                    handleItemViewClick(state, context)
                },
                {
                    LogUtil.e(TAG, "Error in adapter item view sub", it)
                })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidedWorkoutsCategoryPlanViewHolder {
        return GuidedWorkoutsCategoryPlanViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.guided_workouts_plan_item_with_styles, null)
        )
    }

    /**
     * Replaces the whole contents with the given plans. No item-level diff is computed, so every
     * row is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updatePlans(plans: List<GuidedWorkoutsPlanState>) {
        planStates.clear()
        planStates.addAll(plans)
        notifyDataSetChanged()
    }

}
