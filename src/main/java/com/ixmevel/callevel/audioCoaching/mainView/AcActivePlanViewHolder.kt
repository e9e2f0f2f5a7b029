/*
 * Fills one active plan row from its state. It sets the go badge, the name, a background photo and
 * an art photo loaded through Glide, and a single label that joins workout progress with
 * difficulty.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AudioCoachingPlanItemWithStylesBinding

class AcActivePlanViewHolder(private val binding: AudioCoachingPlanItemWithStylesBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindViewHolder(currentState: AcActivePlanState,
                       context: Context) {
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so the row keeps the
        // same shape whether the badge shows or not.
        binding.acMainPlanItemGoBadge.visibility = if (currentState.isGoRequired) View.VISIBLE else View.INVISIBLE
        binding.acMainPlanItemName.text = currentState.name
        // Both images use the loading banner as placeholder and as error image, so a failed load
        // still shows the banner.
        Glide.with(context)
            .load(currentState.planBackgroundPhoto)
            .placeholder(R.drawable.loading_banner)
            .error(R.drawable.loading_banner)
            .into(binding.acMainPlanPhotoBanner.acPlanBackgroundPhoto)

        Glide.with(context)
            .load(currentState.planArtPhoto)
            .placeholder(R.drawable.loading_banner)
            .error(R.drawable.loading_banner)
            .into(binding.acMainPlanPhotoBanner.acPlanArtPhoto)

        // The when expression covers all four difficulty values with no else branch, so adding a
        // difficulty value makes this stop compiling until it is mapped.
        val difficultyString: String = when (currentState.difficulty) {
            AudioCoachingPlanDifficulty.BEGINNER -> context.getString(R.string.audio_coaching_plan_difficulty_beginner)
            AudioCoachingPlanDifficulty.INTERMEDIATE -> context.getString(R.string.audio_coaching_plan_difficulty_intermediate)
            AudioCoachingPlanDifficulty.ADVANCED -> context.getString(R.string.audio_coaching_plan_difficulty_advanced)
            AudioCoachingPlanDifficulty.ALL -> context.getString(R.string.audio_coaching_plan_difficulty_all)
        }
        // For example, 3 completed of 10 total are passed as the two format arguments; that
        // progress text then becomes the first argument of the duration-and-difficulty string at
        // the next step.
        val workoutsProgressString = context.getString(
                R.string.audio_coaching_active_plan_multi_workout_progress,
                currentState.completedWorkouts,
                currentState.totalWorkouts)

        binding.acMainPlanItemDifficulty.text =
                context.getString(R.string.audio_coaching_plan_duration_and_difficulty,
                        workoutsProgressString,
                        difficultyString)
    }
}
