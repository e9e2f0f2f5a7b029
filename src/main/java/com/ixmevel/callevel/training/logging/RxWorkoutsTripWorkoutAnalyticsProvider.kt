/*
 * Packs one workout's category, name, identifier, length and training-type label into an immutable
 * value, defaulting to RxWorkout and "Training Plan", and makes it parcelable: writeToParcel
 * writes the five fields in order, and the nested Creator, published through the static CREATOR
 * field, reads them back in that order.
 */
package com.ixmevel.callevel.training.logging

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.trips.logging.TripWorkoutAnalyticsProvider
import com.ixmevel.callevel.trips.util.WorkoutCategory

data class RxWorkoutsTripWorkoutAnalyticsProvider(
    override val workoutCategory: WorkoutCategory = WorkoutCategory.RxWorkout,
    override val workoutName: String,
    override val workoutUuid: String,
    override val workoutLength: Long,
    override val trainingType: String = "Training Plan"
) : TripWorkoutAnalyticsProvider, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The category is written as a nested Parcelable, so its own class decides its encoding;
        // createFromParcel reads it with this class's class loader.
        parcel.writeParcelable(workoutCategory, flags)
        parcel.writeString(workoutName)
        parcel.writeString(workoutUuid)
        parcel.writeLong(workoutLength)
        parcel.writeString(trainingType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RxWorkoutsTripWorkoutAnalyticsProvider> {
        override fun createFromParcel(parcel: Parcel): RxWorkoutsTripWorkoutAnalyticsProvider {
            return RxWorkoutsTripWorkoutAnalyticsProvider(
                parcel.readParcelable(RxWorkoutsTripWorkoutAnalyticsProvider::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, which the framework then fills
         * when unparcelling an array of these objects.
         */
        override fun newArray(size: Int): Array<RxWorkoutsTripWorkoutAnalyticsProvider?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RxWorkoutsTripWorkoutAnalyticsProvider> = Creator()
    }
}
