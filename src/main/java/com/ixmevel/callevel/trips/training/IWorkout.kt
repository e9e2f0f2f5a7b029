package com.ixmevel.callevel.trips.training

import com.google.common.base.Optional

/**
 * Extends Runnable, so a workout can be passed to anything that runs tasks. The warmup and
 * coolDown may be absent.
 */
interface IWorkout : Runnable {

    /**
     * Workout Id
     */
    val id: Long

    /**
     * Represents the optional warm up for the workout
     */
    val warmup: Optional<Interval>

    /**
     * Represents the intervals in the workout
     */
    val intervals: List<DisplayableInterval>

    /**
     * Represents the workout repetition
     */
    val repetition: WorkoutRepetition

    /**
     * Represents the optional cool down for the workout
     */
    val coolDown: Optional<Interval>
}
