/*
 * Recomputes the progress of weight-loss goals when a new weight arrives and saves only the goals
 * whose stored percent changes. findWeightLossGoalsAndUpdateWithWeight loads the current goals,
 * keeps the WEIGHT_LOSS goals that are LoseWeightGoal instances, and passes each one to
 * updateWeightGoalWithWeight. That method computes the new percent and compares it with the stored
 * one. If it differs, it updates the goal object in place and saves it on the IO scheduler.
 */
package com.ixmevel.callevel.goals

import android.annotation.SuppressLint
import android.content.Context

import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.loseWeight.LoseWeightGoal

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date
import kotlin.math.min

class GoalsWeightUpdateHandlerImpl : GoalsWeightUpdateHandler {

    private val TAG = GoalsWeightUpdateHandlerImpl::class.java.simpleName

    private fun getNewWeightLostCompletionPercent(
        loseWeightGoal: LoseWeightGoal,
        weight: Weight
    ): Single<Double> {
        // Percent is the start-to-new weight difference divided by amountToLose, both in
        // kilograms, times 100. For example, a 5 kg difference against 10 kg to lose gives 50.0.
        return Single
            .fromCallable { loseWeightGoal.startWeight }
            .map { Weight.getDifference(it, weight) }
            .map {
                (it.getWeightMagnitude(Weight.WeightUnits.KILOGRAMS) / loseWeightGoal.amountToLose.getWeightMagnitude(
                    Weight.WeightUnits.KILOGRAMS
                ) * 100)
            }
    }

    @SuppressLint("CheckResult")
    internal fun persistGoal(goal: Goal): Completable {
        // The save runs only when the Completable is subscribed, and then on an IO thread.
        return Completable.fromAction { GoalsModule.goalsPersister.save(goal) }
            .subscribeOn(Schedulers.io())
    }

    internal fun updateLoseWeightGoalWithNewCompletionPercent(
        loseWeightGoal: LoseWeightGoal,
        completionPercent: Double
    ): Single<LoseWeightGoal> {
        return Single.fromCallable {
            // This must run before the next line, because that line overwrites the value being
            // kept here.
            loseWeightGoal.previousCompletionPercent = loseWeightGoal.completionPercent
            // toInt truncates before the cap, so 99.7 is stored as 99 and 130.2 as 100. The
            // endDate check below uses the unrounded value.
            loseWeightGoal.completionPercent = min(100, completionPercent.toInt())
            // Set endDate if new completion percent meets or exceeds 100%.
            if ((completionPercent >= 100) && (loseWeightGoal.endDate == null)) {
                // Because of the null check, later readings at or over 100 keep the first end
                // date.
                loseWeightGoal.endDate = Date()
            }
            loseWeightGoal
        }
    }

    @SuppressLint("CheckResult")
    override fun findWeightLossGoalsAndUpdateWithWeight(weight: Weight, context: Context) {
        // The subscription starts here and is not returned, so callers cannot wait for it. Errors
        // only reach the logging observer.
        GoalsModule.getGoalsRepository(context).currentGoalsAscTargetDate
            .map { goals -> goals.filter { it.type == GoalType.WEIGHT_LOSS } }
            .subscribeOn(Schedulers.io())
            .toObservable()
            .flatMap {
                Observable.fromIterable(it)
            }
            .ofType(LoseWeightGoal::class.java)
            .flatMapCompletable {
                updateWeightGoalWithWeight(it, weight)
            }
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    TAG,
                    "Error fetching weight loss goals"
                )
            )
    }

    @SuppressLint("CheckResult")
    override fun updateWeightGoalWithWeight(
        loseWeightGoal: LoseWeightGoal,
        weight: Weight
    ): Completable {
        return getNewWeightLostCompletionPercent(loseWeightGoal, weight)
            .flatMapCompletable {
                with(it) {
                    // Compares the percent as it would be stored (whole, capped at 100), so a
                    // new weight that leaves it unchanged skips the save.
                    if (min(100, this.toInt()) == loseWeightGoal.completionPercent) {
                        // no need to persist anything. The completion percent is the same.
                        return@flatMapCompletable Completable.complete()
                    }

                    updateLoseWeightGoalWithNewCompletionPercent(loseWeightGoal, this)
                        .flatMapCompletable { persistGoal(it) }
                }
            }
    }
}
