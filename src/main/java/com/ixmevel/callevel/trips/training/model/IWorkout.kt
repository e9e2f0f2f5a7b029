/*
 * Defines the contract that workout code programs against, covering identity, the interval lists
 * and their editing, serialization and the running lifecycle.
 */
package com.ixmevel.callevel.trips.training.model

import android.content.ContentValues
import android.content.Context
import com.google.common.base.Optional
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.trips.training.WorkoutExecutionInfo

/**
 * A workout: its intervals with an optional warmup and cooldown, how often they repeat, how it is
 * stored, and how it runs during a trip.
 */
interface IWorkout {
    /**
     * This is mutable, so the repeat count can change after the workout is built.
     */
    var repetition: WorkoutRepetition
    /**
     * The local row id, which stays separate from serverWorkoutId and uniqueId.
     */
    val id: Long
    val serverWorkoutId: Long
    val parentTemplateId: Long
    var uniqueId: String

    /**
     * These are the two flags that serializeOptions and deserializeOptions carry.
     */
    var isDefaultWarmupEnabled: Boolean
    var isDefaultCoolDownEnabled: Boolean

    /**
     * Each serialized field may be null.
     */
    var serializedWarmup: String?
    var serializedCooldown: String?
    var serializedAlternativeCooldown: String?
    var serializedAlternativeIntervals: String?
    var serializedAlternativeWarmup: String?

    val totalDistance: Distance
    val totalTime: Time

    /**
     * The row of the trainingworkout table.
     */
    val contentValues: ContentValues

    /**
     * There are two views of the same intervals: one of DisplayableInterval and one of
     * Interval_Old.
     */
    val displayableIntervalList: List<DisplayableInterval>
    val intervalList: List<Interval_Old>
    /**
     * An absent warmup or cooldown is Optional.absent, not null.
     */
    val warmup: Optional<Interval_Old>
    val coolDown: Optional<Interval_Old>
    val isBeginnerWorkout: Boolean

    /**
     * Needs a Context to produce the shown name, while setName takes a plain string.
     */
    fun getName(context: Context): String
    fun setName(name: String)

    /**
     * Only start receives WorkoutExecutionInfo; pause, resume and stop take no arguments.
     */
    fun start(workoutExecutionInfo: WorkoutExecutionInfo)
    fun pause()
    fun resume()
    fun stop()

    /**
     * Takes a DisplayableInterval, while replaceInterval and deleteInterval take Interval_Old.
     */
    fun addInterval(interval: DisplayableInterval): Boolean
    fun replaceInterval(position: Int, interval: Interval_Old)
    fun addWarmupInterval(warmupInterval: Optional<Interval_Old>)
    fun addCoolDownInterval(coolDownInterval: Optional<Interval_Old>)
    fun swapIntervalPosition(startPosition: Int, endPosition: Int)
    /**
     * Nullable, so callers must handle a missing interval.
     */
    fun getIntervalByNumber(number: Int): Interval_Old?
    fun deleteInterval(interval: Interval_Old)
    /**
     * Takes a nullable string, while serializeIntervals always returns a non-null one.
     */
    fun addSerializedIntervals(serializedIntervals: String?)
    fun serializeIntervals(): String
    fun serializeOptions(): String
    fun deserializeOptions(serializedOptions: String)
    fun clearIntervalList()
    fun setIsWorkoutIntroduced(isIntroduced: Boolean)
}
