package com.ixmevel.callevel.trips.logging

import android.os.Parcelable
import com.ixmevel.callevel.trips.util.WorkoutCategory

/**
 * What analytics report about the workout a trip follows. Travels with the trip in its Parcel.
 */
interface TripWorkoutAnalyticsProvider : Parcelable {
    val workoutCategory: WorkoutCategory
    val workoutName: String
    val workoutUuid: String

    /**
     * The workout's length in seconds.
     */
    val workoutLength: Long
    val trainingType: String

    /**
     * How much of the workout the trip's time covers, in whole percent capped at 100 (900 s of a
     * 1200 s workout gives 75); null for a workout without a length.
     */
    fun getWorkoutCompletionPercentage(elapsedTimeInSeconds: Long): Int? {
        if (workoutLength <= 0) {
            return null
        }
        return minOf(100, (elapsedTimeInSeconds * 100.0 / workoutLength).toInt())
    }
}
