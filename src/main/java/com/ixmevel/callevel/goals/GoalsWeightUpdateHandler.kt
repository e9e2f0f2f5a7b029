package com.ixmevel.callevel.goals

import android.content.Context
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.goals.type.loseWeight.LoseWeightGoal
import io.reactivex.Completable

/**
 * Pushes a new weight reading into lose-weight goals. Only the second method lets callers wait for
 * the update to finish.
 */
interface GoalsWeightUpdateHandler {
    /**
     * Finds weight loss goals and updates them with the new {@link Weight} value.
     */
    fun findWeightLossGoalsAndUpdateWithWeight(weight: Weight, context: Context)


    /**
     * Updates the supplied {@link LoseWeightGoal} with the given {@param weight}.
     *
     * @return Completable that completes once the {@param weight} has been applied to the goal
     */
    fun updateWeightGoalWithWeight(loseWeightGoal: LoseWeightGoal, weight: Weight): Completable
}
