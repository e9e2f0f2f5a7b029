/*
 * Holds a workout's category, name, identifier, length and training-type label as an immutable
 * value, defaulting to CustomWorkout and "Single Workout", and lets it cross an Android Parcel:
 * writeToParcel emits the fields category first, then name, identifier, length and label, and the
 * Creator reads them back in exactly that order.
 */
package com.ixmevel.callevel.training.logging

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.trips.logging.TripWorkoutAnalyticsProvider
import com.ixmevel.callevel.trips.util.WorkoutCategory

data class CustomWorkoutsTripWorkoutAnalyticsProvider(
    override val workoutCategory: WorkoutCategory = WorkoutCategory.CustomWorkout,
    override val workoutName: String,
    override val workoutUuid: String,
    override val workoutLength: Long,
    override val trainingType: String = "Single Workout"
) : TripWorkoutAnalyticsProvider, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(workoutCategory, flags)
        parcel.writeString(workoutName)
        parcel.writeString(workoutUuid)
        parcel.writeLong(workoutLength)
        parcel.writeString(trainingType)
    }

    /**
     * Zero declares that the parcel contents include no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CustomWorkoutsTripWorkoutAnalyticsProvider> {
        override fun createFromParcel(parcel: Parcel): CustomWorkoutsTripWorkoutAnalyticsProvider {
            return CustomWorkoutsTripWorkoutAnalyticsProvider(
                parcel.readParcelable(CustomWorkoutsTripWorkoutAnalyticsProvider::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CustomWorkoutsTripWorkoutAnalyticsProvider?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomWorkoutsTripWorkoutAnalyticsProvider> = Creator()
    }
}
