/*
 * Defines how workouts are read from and written to the trainingworkout table. Most operations
 * come in two forms: a blocking call and an RxJava call. Blocking lookups return null when nothing
 * is found, while the Rx lookups return a Maybe.
 */
package com.ixmevel.callevel.trips.training.persistence

import android.database.Cursor
import com.ixmevel.callevel.trips.training.model.TrainingSession
import com.ixmevel.callevel.trips.training.model.Workout
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/** Reads and writes the workouts of the trainingworkout table. */
interface WorkoutsPersistor {
    /**
     * Returns a raw Cursor, which the caller must close.
     */
    fun getIntervalWorkoutCursor(): Cursor
    fun getIntervalWorkouts(): Single<List<Workout>>
    /**
     * The isAlternativeWorkout default applies only to Kotlin callers; Java callers must pass it.
     */
    fun getWorkoutById(id: Long, isAlternativeWorkout: Boolean = false): Workout?
    fun getWorkoutByIdRx(workoutId: Long, isAlternativeWorkout: Boolean = false): Maybe<Workout>
    /**
     * Returns a Maybe, which may complete empty when no workout matches.
     */
    fun getWorkoutByServerUuid(serverUuid: String): Maybe<Workout>
    fun getWorkoutByUniqueUuid(uniqueUuid: String): Maybe<Workout>
    /**
     * Nullable, so the calorie burn workout may be absent.
     */
    fun getCalorieBurnWorkout(): Workout?
    fun getTrainingSessionForTemplateWorkout(workout: Workout): Maybe<TrainingSession>
    /**
     * Saves a list of workouts, while saveWorkout takes one and saveWorkoutRx is its Completable
     * form.
     */
    fun saveWorkouts(workouts: List<Workout>)
    fun saveWorkout(workout: Workout)
    fun saveWorkoutRx(workout: Workout): Completable
    /**
     * Every serialized part, the server id and the uuid may be null; only the repetition and
     * isTemplate are required.
     */
    fun createNewWorkout(name: String?, serializedOptions: String?, serializedIntervals: String?,
                         serializedWarmup: String?, serializedCooldown: String?, repetition: WorkoutRepetition,
                         serverWorkoutId: Long?, uniqueUuid: String?, isTemplate: Boolean): Workout?
    fun createNewWorkoutRx(name: String?, serializedOptions: String?, serializedIntervals: String?,
                           serializedWarmup: String?, serializedCooldown: String?, repetition: WorkoutRepetition,
                           serverWorkoutId: Long?, uniqueUuid: String?, isTemplate: Boolean): Maybe<Workout>
    /**
     * The blocking form returns a nullable Workout, while the Rx form returns a Single.
     */
    fun createNewWorkout(isTemplate: Boolean): Workout?
    fun createNewWorkoutRx(isTemplate: Boolean): Single<Workout>
    /**
     * Available only in Rx form.
     */
    fun deleteWorkoutByID(workoutId: Long): Completable
    /**
     * May complete empty.
     */
    fun cloneTemplateWorkout(templateWorkout: Workout): Maybe<Workout>
}
