/*
 * Carries one workout's category, name, identifier, length and training-type label as an immutable
 * value, defaulting to AdaptiveWorkout and "Training Plan", and moves it across an Android Parcel:
 * writeToParcel writes the five fields in a fixed order, and CREATOR's createFromParcel reads them
 * back in that same order to rebuild an equal instance.
 */
package com.ixmevel.callevel.training.logging

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.trips.logging.TripWorkoutAnalyticsProvider
import com.ixmevel.callevel.trips.util.WorkoutCategory

data class AdaptiveWorkoutsTripWorkoutAnalyticsProvider(
    override val workoutCategory: WorkoutCategory = WorkoutCategory.AdaptiveWorkout,
    override val workoutName: String,
    override val workoutUuid: String,
    override val workoutLength: Long,
    override val trainingType: String = "Training Plan"
) : TripWorkoutAnalyticsProvider, Parcelable {

    /**
     * The read order in createFromParcel must match this write order; changing one side alone
     * shifts every later read onto the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(workoutCategory, flags)
        parcel.writeString(workoutName)
        parcel.writeString(workoutUuid)
        parcel.writeLong(workoutLength)
        parcel.writeString(trainingType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AdaptiveWorkoutsTripWorkoutAnalyticsProvider> {
        override fun createFromParcel(parcel: Parcel): AdaptiveWorkoutsTripWorkoutAnalyticsProvider {
            // Arguments are positional, so the category and label read from the parcel replace the
            // constructor defaults; a null category or string stops here with an exception from
            // the !!.
            return AdaptiveWorkoutsTripWorkoutAnalyticsProvider(
                parcel.readParcelable(AdaptiveWorkoutsTripWorkoutAnalyticsProvider::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AdaptiveWorkoutsTripWorkoutAnalyticsProvider?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdaptiveWorkoutsTripWorkoutAnalyticsProvider> = Creator()
    }
}
