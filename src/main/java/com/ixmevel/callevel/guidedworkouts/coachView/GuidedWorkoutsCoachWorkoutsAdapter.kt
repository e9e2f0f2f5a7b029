/*
 * Supplies a RecyclerView with one row per coach plan, each showing the plan name and a combined
 * duration-and-difficulty label. updatePlans replaces the list wholesale; onBindViewHolder builds
 * the label, then hands the holder the plan and the shared subject so row taps reach its
 * listeners.
 */
package com.ixmevel.callevel.guidedworkouts.coachView

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsSimpleWorkoutItemBinding
import com.ixmevel.callevel.guidedworkouts.utility.UserDistanceUnitProvider

import io.reactivex.subjects.PublishSubject

/**
 * The one subject is passed to every row, so all plan clicks arrive on a single stream.
 */
class GuidedWorkoutsCoachWorkoutsAdapter(private val viewEventsPublishSubject: PublishSubject<GuidedWorkoutsCoachViewEvent>) : RecyclerView.Adapter<GuidedWorkoutsCoachWorkoutsViewHolder>() {

    /**
     * Only updatePlans changes this list, so getItemCount and the positions passed to
     * onBindViewHolder index into its current contents.
     */
    private val planList = mutableListOf<GuidedWorkoutsCoachPlanState>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidedWorkoutsCoachWorkoutsViewHolder {
        val binding = GuidedWorkoutsSimpleWorkoutItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return GuidedWorkoutsCoachWorkoutsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GuidedWorkoutsCoachWorkoutsViewHolder, position: Int) {
        val plan = planList[position]
        // A one-off workout with no length yields an empty duration, which is still passed as the
        // first format argument.
        val planDuration = holder.itemView.context.getString(R.string.guided_workouts_plan_duration_and_difficulty, getDurationStr(holder.itemView.context, plan), getDifficultyStr(holder.itemView.context, plan))
        holder.bind(plan,
            planDuration,
            viewEventsPublishSubject
        )
    }

    /**
     * One-off workouts read duration according to their workout's length kind; any other plan type
     * treats duration as a workout count.
     */
    private fun getDurationStr(context: Context, plan: GuidedWorkoutsCoachPlanState): String {
        return if (plan.planType is GuidedWorkoutsPlanType.OneOffWorkout) {
            val length = (plan.planType as GuidedWorkoutsPlanType.OneOffWorkout).workout.length
            // Time truncates, so 30.7 shows as 30; Distance keeps one decimal in the user's unit,
            // so 5 shows as 5.0, with the decimal separator taken from the default locale.
            when (length) {
                is GuidedWorkoutLength.Time -> context.getString(R.string.guided_workouts_plan_single_workout_duration, plan.duration.toInt())
                is GuidedWorkoutLength.Distance -> context.getString(R.string.guided_workouts_enrolled_workout_distance, String.format("%.1f", plan.duration), UserDistanceUnitProvider.getDistanceUnits(context).getUiString(context))
                is GuidedWorkoutLength.None -> ""
            }
        } else {
            // The count truncates the same way, so 4.9 shows as 4.
            context.getString(R.string.guided_workouts_plan_multi_workout_amount, plan.duration.toInt())
        }
    }

    private fun getDifficultyStr(context: Context, plan: GuidedWorkoutsCoachPlanState): String {
        return when(plan.difficulty) {
            GuidedWorkoutsPlanDifficulty.BEGINNER -> context.getString(R.string.guided_workouts_plan_difficulty_beginner)
            GuidedWorkoutsPlanDifficulty.INTERMEDIATE -> context.getString(R.string.guided_workouts_plan_difficulty_intermediate)
            GuidedWorkoutsPlanDifficulty.ADVANCED -> context.getString(R.string.guided_workouts_plan_difficulty_advanced)
            GuidedWorkoutsPlanDifficulty.ALL -> context.getString(R.string.guided_workouts_plan_difficulty_all)
        }
    }

    override fun getItemCount() = planList.size

    /**
     * Clearing first means an empty list leaves no rows rather than keeping the old ones.
     */
    fun updatePlans(plans: List<GuidedWorkoutsCoachPlanState>) {
        this.planList.clear()
        this.planList.addAll(plans)
        notifyDataSetChanged()
    }
}
