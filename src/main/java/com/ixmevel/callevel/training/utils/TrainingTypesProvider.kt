/*
 * Classifies a possibly null workout into one of four training kinds (Pace Academy, custom
 * interval, Rx, adaptive) using persisted workouts and settings, and turns that kind into an
 * Intent to launch. Both public entry points build all four reactive checks and zip them, so each
 * check runs before a result is produced. The Rx and adaptive checks read their settings when the
 * check is built, not when it is subscribed. The Pace Academy check runs only on subscription.
 */
package com.ixmevel.callevel.training.utils

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.coaching.CoachingActivity
import com.ixmevel.callevel.training.adaptiveWorkout.persistence.AdaptiveWorkoutsPersistor
import com.ixmevel.callevel.coaching.adaptiveWorkout.weekly.WeeklyTrainingWorkoutsActivity
import com.ixmevel.callevel.training.paceAcademy.PaceAcademyManager
import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.persistence.RXWorkoutsPersistor
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor

import io.reactivex.Maybe
import io.reactivex.Single
import java.util.UUID

class TrainingTypesProvider(
    private val currentTrackingSettings: CurrentTrackingSettings,
    private val adaptiveWorkoutsPersistor: AdaptiveWorkoutsPersistor,
    private val workoutsPersistor: WorkoutsPersistor,
    private val rxWorkoutsPersistor: RXWorkoutsPersistor,
    private val rxWorkoutPlanSettings: RxWorkoutPlanSettings
) {

    /**
     * The result is true if any check is true. Because zip needs all four values, an error from
     * any single check fails the whole result.
     */
    fun isTraining(workout: Workout?): Single<Boolean> {
        val isRxWorkout = isRxWorkout(workout)
        val isPaceAcademy = isPaceAcademy(workout)
        val isCustomWorkout = isCustomWorkout(workout)
        val isAdaptiveWorkout = isAdaptiveWorkout(workout)
        return Single.zip(
            isRxWorkout, isPaceAcademy, isCustomWorkout, isAdaptiveWorkout
        ) { rxWorkout, paceAcademyWorkout, customWorkout, adaptiveWorkout ->
            return@zip rxWorkout || paceAcademyWorkout || customWorkout || adaptiveWorkout
        }
    }

    /**
     * Each Single becomes a Maybe, so the zip yields a Maybe of a Maybe, which flatMap unwraps.
     * The else branch therefore completes without an Intent.
     */
    fun getIntentForTrainingType(context: Context, workout: Workout?): Maybe<Intent> {
        val adaptiveWorkout = isAdaptiveWorkout(workout).toMaybe()
        val rxWorkout = isRxWorkout(workout).toMaybe()
        val paceAcademyWorkout = isPaceAcademy(workout).toMaybe()
        val customWorkout = isCustomWorkout(workout).toMaybe()
        return Maybe.zip(
            adaptiveWorkout, rxWorkout, paceAcademyWorkout, customWorkout
        ) { adaptive, rx, paceAcademy, custom ->
            // Pace Academy wins over custom, Rx and adaptive workouts, in that order
            when {
                paceAcademy -> Maybe.just(
                    PaceAcademyManager.getInstance(context)
                        .navigateToFirstScreen("app.training", "app.training")
                )
                custom -> Maybe.just(Intent(context, CoachingActivity::class.java))
                // The boolean argument is the only thing that separates the Rx launch (false) from
                // the adaptive launch (true).
                rx -> Maybe.just(WeeklyTrainingWorkoutsActivity.getIntent(context, false))
                adaptive -> Maybe.just(WeeklyTrainingWorkoutsActivity.getIntent(context, true))
                else -> Maybe.empty()
            }
        }.flatMap { it }

    }

    /**
     * Branch order matters. An AdaptiveWorkout instance skips the persistence lookup, and any
     * other non-null workout is looked up by its id. Only a null workout falls back to the
     * tracking settings' current workout id. For example, a null workout with no current id gives
     * false.
     */
    fun isAdaptiveWorkout(workout: Workout?): Single<Boolean> {
        return when {
            workout is AdaptiveWorkout -> {
                Single.just(true)
            }
            workout != null -> {
                adaptiveWorkoutsPersistor.isAdaptiveWorkout(workout.id.toString())
            }
            currentTrackingSettings.currentWorkoutId != null -> {
                adaptiveWorkoutsPersistor.isAdaptiveWorkout(
                    currentTrackingSettings.currentWorkoutId.toString()
                )
            }
            else -> {
                Single.just(false)
            }
        }
    }

    /**
     * A workout counts as custom when any stored interval workout has the same nameInEnglish. With
     * a null workout, the names are compared against null.
     */
    fun isCustomWorkout(workout: Workout?): Single<Boolean> {
        return workoutsPersistor.getIntervalWorkouts()
            .map {
                return@map it.any { customWorkout ->
                    customWorkout.nameInEnglish == workout?.nameInEnglish
                }
            }
    }

    fun isPaceAcademy(workout: Workout?): Single<Boolean> {
        // The uniqueId string is compared with each entry's workoutUuid rendered as a string.
        return Single.fromCallable { workout != null && PaceAcademyWorkoutType.entries.any { it.workoutUuid.toString() == workout.uniqueId } }
    }

    fun isRxWorkout(workout: Workout?): Single<Boolean> {
        // A selected Rx plan workout counts as Rx regardless of the given workout
        if (rxWorkoutPlanSettings.rxWorkoutSelectedWorkoutId != null) {
            return Single.just(true)
        }
        // A null workout or a null uniqueId falls through to false. A null result from
        // getRxWorkout completes the Maybe empty, which maps to false. A uniqueId that is not a
        // valid UUID makes fromCallable emit an error.
        workout?.let {
            it.uniqueId?.let { id ->
                return Maybe.fromCallable { rxWorkoutsPersistor.getRxWorkout(UUID.fromString(id)) }.map {
                    return@map true
                }.switchIfEmpty(Single.just(false))
            }
        }

        return Single.just(false)
    }

}
