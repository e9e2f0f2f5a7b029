/*
 * Contract for applying a newly entered weight to weight-loss goals. One call finds such goals;
 * the other updates one goal and returns a Completable.
 */
package com.ixmevel.callevel.goals.type.loseWeight

import android.content.Context
import com.ixmevel.callevel.core.measurement.Weight
import io.reactivex.Completable

interface GoalsWeightUpdateHandler {
    fun findWeightLossGoalsAndUpdateWithWeight(enteredWeight: Weight, context: Context)
    fun updateWeightGoalWithWeight(weightGoal: LoseWeightGoal, newWeight: Weight): Completable
}
