/*
 * Recomputes the progress of current weight-loss goals when a new weight is recorded, and saves
 * only the goals whose progress changed. Goals are loaded on the io scheduler and handled one at a
 * time. For each goal, the percent is computed from the start weight and compared with the stored
 * value. Only when it differs is the goal changed in memory and then persisted. Failures are only
 * logged.
 */
package com.ixmevel.callevel.goals.type.loseWeight

import android.content.Context

import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

import kotlin.math.min

class GoalsWeightUpdateHandlerImpl : GoalsWeightUpdateHandler {

    private val TAG = GoalsWeightUpdateHandlerImpl::class.java.simpleName

    // Percentage of the target amount already lost, measured from the goal's start weight.
    private fun getNewWeightLostCompletionPercent(loseWeightGoal: LoseWeightGoal, weight: Weight): Single<Double> {
        return Single.fromCallable { loseWeightGoal.startWeight }
                .map { it -> Weight.getDifference(it, weight) }
                .map { it -> (it.getWeightMagnitude(Weight.WeightUnits.KILOGRAMS) / loseWeightGoal.getAmountToLose().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS)) * 100 }
    }

    fun persistGoal(goal: Goal): Completable {
        // The save runs on the io scheduler only when the returned Completable is subscribed.
        return Completable.fromAction { GoalsModule.goalsPersister.save(goal) }
                .subscribeOn(Schedulers.io())
    }

    fun updateLoseWeightGoalWithNewCompletionPercent(loseWeightGoal: LoseWeightGoal, completionPercent: Double): Single<LoseWeightGoal> {
        return Single.fromCallable {
            loseWeightGoal.previousCompletionPercent = loseWeightGoal.completionPercent
            // The old value is copied before it is overwritten. toInt truncates and the result is
            // capped at 100, so 99.9 becomes 99 and 130.0 becomes 100.
            loseWeightGoal.completionPercent = min(100, completionPercent.toInt())

            // The end date is set only the first time 100 is reached. Later weigh-ins keep that
            // date.
            if (completionPercent >= 100 && loseWeightGoal.endDate == null)
                loseWeightGoal.endDate = Date()

            loseWeightGoal
        }
    }

    override fun findWeightLossGoalsAndUpdateWithWeight(weight: Weight, context: Context) {
        // Nothing is returned to the caller. All goals are updated inside one stream, so one
        // failure stops the rest.
        Single.fromCallable { GoalManager.getInstance(context) }
                .map { it -> it.getCurrentGoals(GoalType.WEIGHT_LOSS) }
                .subscribeOn(Schedulers.io())
                .toObservable()
                .flatMap { it -> Observable.fromIterable(it) }
                .ofType(LoseWeightGoal::class.java)
                .flatMapCompletable { it -> updateWeightGoalWithWeight(it, weight) }
                .subscribe(RxUtils.LogErrorObserver(TAG, "Error fetching weight loss goals"))
    }

    override fun updateWeightGoalWithWeight(loseWeightGoal: LoseWeightGoal, weight: Weight): Completable {
        return getNewWeightLostCompletionPercent(loseWeightGoal, weight)
                .flatMapCompletable { it: Double ->
                    if (min(100, it.toInt()) == loseWeightGoal.completionPercent)
                        return@flatMapCompletable Completable.complete()

                    updateLoseWeightGoalWithNewCompletionPercent(loseWeightGoal, it)
                            .flatMapCompletable { it -> persistGoal(it) }
                }
    }
}
