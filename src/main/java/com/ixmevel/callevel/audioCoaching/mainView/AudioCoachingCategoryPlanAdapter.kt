/*
 * Turns a fixed list of AudioCoachingPlan values into clickable card rows. onCreateViewHolder
 * inflates the card layout, and onBindViewHolder fills it in. Binding loads two images through
 * Glide, writes the name and a combined amount-and-difficulty line, and shows a Go badge when the
 * plan requires Go. It then wires a click that opens a screen chosen by the plan type and, for
 * multi-workout plans, by enrollment status.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanActionStatus
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanType
import com.ixmevel.callevel.audioCoaching.enrolledView.AudioCoachingEnrolledPlanActivity
import com.ixmevel.callevel.audioCoaching.planWorkoutOverview.AudioCoachingMultiWorkoutActivity
import com.ixmevel.callevel.audioCoaching.planWorkoutOverview.AudioCoachingOneOffWorkoutActivity
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

class AudioCoachingCategoryPlanAdapter(
    private val plans: List<AudioCoachingPlan>
) : RecyclerView.Adapter<AudioCoachingCategoryPlanViewHolder>() {

    override fun getItemCount(): Int = plans.size

    /**
     * The Disposable returned by subscribe below is discarded, which this suppression allows.
     */
    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: AudioCoachingCategoryPlanViewHolder, position: Int) {
        val plan = plans[position]
        val content = plan.content
        val context = holder.itemView.context

        // These flags are computed once per bind and are reused by the amount text, the badge
        // check and the click handler's choice of screen.
        val isSingleWorkout = content.planType is AudioCoachingPlanType.OneOffWorkout
        val isPhases = content.planType is AudioCoachingPlanType.Phases

        // The loading banner is used both while loading and on failure, so a card whose image
        // fails to load keeps showing the banner.
        Glide.with(context).load(content.heroImage).placeholder(R.drawable.loading_banner)
            .error(R.drawable.loading_banner)
            .into(holder.photoImageView)
        Glide.with(context).load(content.planArt).placeholder(R.drawable.loading_banner)
            .error(R.drawable.loading_banner)
            .into(holder.planArtImageView)

        holder.nameTextView.text = content.name

        // A one-off workout shows its length divided by 60 and cut to a whole number, so a length
        // of 1830 gives 30. A phased plan instead counts the workouts across all of its phases, so
        // phases with 3 and 4 workouts give 7.
        val amount = if(isSingleWorkout){
            context.getString(
                R.string.audio_coaching_plan_single_workout_duration,
                ((content.planType as AudioCoachingPlanType.OneOffWorkout).workout.length/60).toInt()
            )
        }else{
            context.getString(
                R.string.audio_coaching_plan_multi_workout_amount,
                (content.planType as AudioCoachingPlanType.Phases).phases.sumOf { it.workouts.count() }
            )
        }

        // This when is used as a value, so it has to cover every difficulty; a new enum constant
        // would need its own branch here.
        val difficulty = when (content.difficulty) {
            AudioCoachingPlanDifficulty.BEGINNER -> context.getString(R.string.audio_coaching_plan_difficulty_beginner)
            AudioCoachingPlanDifficulty.INTERMEDIATE -> context.getString(R.string.audio_coaching_plan_difficulty_intermediate)
            AudioCoachingPlanDifficulty.ADVANCED -> context.getString(R.string.audio_coaching_plan_difficulty_advanced)
            AudioCoachingPlanDifficulty.ALL -> context.getString(R.string.audio_coaching_plan_difficulty_all)
        }
        holder.difficultyTextView.text =
            context.getString(R.string.audio_coaching_plan_duration_and_difficulty, amount, difficulty)

        // A phased plan gets the badge only if every workout in every phase requires Go. Because
        // all() is true on an empty list, a phased plan with no workouts also shows the badge.
        val requiresGo = when {
            isSingleWorkout -> (content.planType as AudioCoachingPlanType.OneOffWorkout).workout.requiresGo
            isPhases -> (content.planType as AudioCoachingPlanType.Phases).phases.flatMap { it.workouts }.all { it.requiresGo }
            else -> false
        }
        // INVISIBLE rather than GONE keeps the badge's space, so the card layout does not shift
        // between plans.
        holder.goBadgeImageView.visibility = if (requiresGo) View.VISIBLE else View.INVISIBLE

        RxView.clicks(holder.itemView)
            .map(VoidToUnit.INSTANCE)
            .subscribe({
                // The plan is looked up again when the click happens
                val clickedPlan = plans[position]
                // One-off workouts open the single-workout overview. Enrolled multi-workout plans
                // open the enrolled screen with only the uuid, and other plans open the
                // multi-workout overview with the uuid and the internal name.
                val intent = if (isSingleWorkout) {
                    AudioCoachingOneOffWorkoutActivity.newIntent(
                        context,
                        clickedPlan.content.uuid,
                        clickedPlan.content.internalName
                    )
                } else {
                    if (clickedPlan.actionStatus is AudioCoachingPlanActionStatus.Enrolled) {
                        AudioCoachingEnrolledPlanActivity.startActivityIntent(
                            context,
                            clickedPlan.content.uuid
                        )
                    } else {
                        AudioCoachingMultiWorkoutActivity.newIntent(
                            context,
                            clickedPlan.content.uuid,
                            clickedPlan.content.internalName
                        )
                    }
                }
                context.startActivity(intent)
            }, { throwable ->
                LogUtil.e(TAG, "Error in adapter item view sub", throwable)
            })
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AudioCoachingCategoryPlanViewHolder {
        return AudioCoachingCategoryPlanViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.audio_coaching_plan_item_with_styles, null)
        )
    }

    companion object {
        /**
         * Tag for the error log written when the click subscription fails.
         */
        const val TAG = "AudioCoachingCategoryPlanAdapter"
    }
}
