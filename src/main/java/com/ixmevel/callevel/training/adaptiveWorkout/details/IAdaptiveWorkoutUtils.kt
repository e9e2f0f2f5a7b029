package com.ixmevel.callevel.training.adaptiveWorkout.details

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.trips.training.model.DisplayableInterval
import java.text.SimpleDateFormat

/**
 * Formatting operations for adaptive workout details. The implementation reads the unit and
 * display preferences itself, so callers pass only an interval, a distance or a workout ID.
 */
interface IAdaptiveWorkoutUtils {
    /**
     * The day format of the training API (plan and workout dates), also used in analytics and logs.
     */
    val dateFormat: SimpleDateFormat

    /**
     * @param distance: the distance to format
     * @param workoutID: workout ID, used to check if this workout is a race
     */
    fun getFullDistanceString(distance: Distance, workoutID: Long): String

    /**
     * @param subInterval; A single workout subinterval
     * @return a string representing a single subintervals duration
     */
    fun getDuration(subInterval: DisplayableInterval): String

    /**
     * Formats the subinterval target as speed or pace, depending on the user's display preference
     * @param subInterval the subinterval in question
     * @return the string value for the target speed or pace
     */
    fun getSubIntervalTargetSpeedOrPace(subInterval: DisplayableInterval): String

    /**
     * @param workoutID: the workout ID
     * @return a boolean, representing if the workout is a race day.
     */
    fun isWorkoutRaceDay(workoutID: Long): Boolean

    /**
     * The workout's distance in the given units followed by its summary title.
     */
    fun getWorkoutTitle(workout: AdaptiveWorkout, isMetric: Boolean): String
}
