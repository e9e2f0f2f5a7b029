/*
 * Fills one active-plan row from a GuidedWorkoutsActivePlanState: the name, two Glide-loaded
 * images, a line combining progress with difficulty, and two flags that show or hide icons. The
 * holder keeps no state of its own, so each call to bindViewHolder overwrites every view it
 * touches.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsPlanItemWithStylesBinding

class AcActivePlanViewHolder(val binding: GuidedWorkoutsPlanItemWithStylesBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindViewHolder(state: GuidedWorkoutsActivePlanState, context: Context) {
        // INVISIBLE rather than GONE keeps the badge's space in the layout whether or not it
        // shows.
        binding.gwMainPlanItemGoBadge.visibility = if (state.isGoRequired) View.VISIBLE else View.INVISIBLE
        binding.gwMainPlanItemName.text = state.name
        // The same loading drawable is shown while the image loads and stays in place if the load
        // fails.
        Glide.with(context).load(state.planBackgroundPhoto)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_loading)
            .into(binding.gwMainPlanPhotoBanner.gwPlanBackgroundPhoto)

        Glide.with(context).load(state.planArtPhoto)
            .placeholder(R.drawable.image_loading)
            .error(R.drawable.image_loading)
            .into(binding.gwMainPlanPhotoBanner.gwPlanArtPhoto)

        // This when has no else branch, so as an expression it must name every difficulty value to
        // compile.
        val difficultyText = when (state.difficulty) {
            GuidedWorkoutsPlanDifficulty.BEGINNER -> context.getString(R.string.guided_workouts_plan_difficulty_beginner)
            GuidedWorkoutsPlanDifficulty.INTERMEDIATE -> context.getString(R.string.guided_workouts_plan_difficulty_intermediate)
            GuidedWorkoutsPlanDifficulty.ADVANCED -> context.getString(R.string.guided_workouts_plan_difficulty_advanced)
            GuidedWorkoutsPlanDifficulty.ALL -> context.getString(R.string.guided_workouts_plan_difficulty_all)
        }
        // The completed count is the first format argument and the total is the second.
        val workoutProgressText = context.getString(R.string.guided_workouts_active_plan_multi_workout_progress, state.completedWorkouts, state.totalWorkouts)

        binding.gwMainPlanItemDifficulty.text = context.getString(R.string.guided_workouts_plan_duration_and_difficulty, workoutProgressText, difficultyText)
        // Unlike the badge, this icon uses GONE and gives up its space when the plan is not
        // completed.
        binding.gwMainPlanItemNameIcon.visibility = if (state.hasCompleted) View.VISIBLE else View.GONE
    }
}
