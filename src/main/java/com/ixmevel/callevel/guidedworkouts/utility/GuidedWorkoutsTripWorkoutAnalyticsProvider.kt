package com.ixmevel.callevel.guidedworkouts.utility

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.trips.logging.TripWorkoutAnalyticsProvider
import com.ixmevel.callevel.trips.util.WorkoutCategory

/**
 * Analytics of a trip that follows a guided workout. A one-off workout reports as a single
 * workout, a workout of a multi-workout plan as a training plan, unless a category or training
 * type is given.
 */
data class GuidedWorkoutsTripWorkoutAnalyticsProvider(
    val isOneOffWorkout: Boolean,
    private val category: WorkoutCategory? = null,
    override val workoutName: String,
    override val workoutUuid: String,
    override val workoutLength: Long,
    private val type: String? = null
) : TripWorkoutAnalyticsProvider, Parcelable {

    override val workoutCategory: WorkoutCategory
        get() = category ?: WorkoutCategory.GuidedWorkout

    override val trainingType: String
        get() = type ?: if (isOneOffWorkout) "Single Workout" else "Training Plan"

    /**
     * Write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isOneOffWorkout) 1 else 0)
        parcel.writeParcelable(category, flags)
        parcel.writeString(workoutName)
        parcel.writeString(workoutUuid)
        parcel.writeLong(workoutLength)
        parcel.writeString(type)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<GuidedWorkoutsTripWorkoutAnalyticsProvider> {
        override fun createFromParcel(parcel: Parcel): GuidedWorkoutsTripWorkoutAnalyticsProvider {
            return GuidedWorkoutsTripWorkoutAnalyticsProvider(
                parcel.readInt() == 1,
                parcel.readParcelable(GuidedWorkoutsTripWorkoutAnalyticsProvider::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GuidedWorkoutsTripWorkoutAnalyticsProvider?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuidedWorkoutsTripWorkoutAnalyticsProvider> = Creator()
    }
}
