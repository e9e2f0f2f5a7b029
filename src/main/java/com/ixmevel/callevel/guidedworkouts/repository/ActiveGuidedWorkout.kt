/*
 * Holds the details of the guided workout being played and passes them between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor write and read the same ten fields in
 * the same order, and CREATOR routes all unparcelling through that constructor. Booleans travel as
 * single bytes and the activity type travels as its enum name.
 */
package com.ixmevel.callevel.guidedWorkouts.repository

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent
import com.ixmevel.callevel.trips.model.ActivityType

data class ActiveGuidedWorkout(
        val name: String,
        val internalPlanName: String,
        val playableContent: GuidedWorkoutPlayableContent?,
        val length: Long,
        val previouslyCompleted: Boolean,
        val workoutUuid: String,
        val activityType: ActivityType,
        val planUuid: String,
        val isOneOffWorkout: Boolean,
        val workoutName: String
): Parcelable {
    /**
     * The audio file of a single-file workout; null for workouts played by triggers or intervals.
     */
    val localAudioFilePath: String?
        get() = (playableContent as? GuidedWorkoutPlayableContent.SingleFile)?.path

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later field. Null strings become empty; the playable content stays nullable.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readParcelable(GuidedWorkoutPlayableContent::class.java.classLoader),
            parcel.readLong(),
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            ActivityType.activityTypeFromName(parcel.readString())?: ActivityType.RUN,
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(internalPlanName)
        // May write null; the reader restores it with the content class's class loader and keeps
        // it nullable.
        parcel.writeParcelable(playableContent, flags)
        parcel.writeLong(length)
        // Written as 1 or 0; the reader treats any non-zero byte as true.
        parcel.writeByte(if (previouslyCompleted) 1 else 0)
        parcel.writeString(workoutUuid)
        // Stored by enum name; if the lookup on read gives null, the reader falls back to RUN.
        parcel.writeString(activityType.name)
        parcel.writeString(planUuid)
        parcel.writeByte(if (isOneOffWorkout) 1 else 0)
        parcel.writeString(workoutName)
    }

    /**
     * Returns 0 because no special contents such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActiveGuidedWorkout> {
        override fun createFromParcel(parcel: Parcel): ActiveGuidedWorkout {
            return ActiveGuidedWorkout(parcel)
        }

        /**
         * Every slot starts as null, which is why the element type is nullable.
         */
        override fun newArray(size: Int): Array<ActiveGuidedWorkout?> {
            return arrayOfNulls(size)
        }
    }

}
