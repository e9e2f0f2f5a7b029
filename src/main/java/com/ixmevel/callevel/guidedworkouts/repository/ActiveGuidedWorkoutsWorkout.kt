/*
 * Carries an active guided workout between Android components as a Parcelable: writeToParcel
 * flattens the fields, and CREATOR rebuilds them through the secondary constructor, which must
 * read them in the same order.
 */
package com.ixmevel.callevel.guidedWorkouts.repository

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Represents the user's active guided workout.
 */
data class ActiveGuidedWorkoutsWorkout(
    val name: String,
    val localAudioFilePath: String?,
    val length: Long,
    val previouslyCompleted: Boolean,
    val workoutUuid: String,
    val activityType: ActivityType
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(name)
            writeString(localAudioFilePath)
            writeLong(length)
            // The flag is written as one byte, 1 or 0, and any nonzero byte reads back as true.
            writeByte(if (previouslyCompleted) 1 else 0)
            writeString(workoutUuid)
            // The enum is written by its name; a name that maps to no ActivityType reads back as
            // RUN.
            writeString(activityType.name)
        }
    }

    /**
     * If name or workoutUuid reads back null, it becomes an empty string, while localAudioFilePath
     * stays null.
     */
    constructor(parcel: Parcel) : this(
        name = parcel.readString() ?: "",
        localAudioFilePath = parcel.readString(),
        length = parcel.readLong(),
        previouslyCompleted = parcel.readByte() != 0.toByte(),
        workoutUuid = parcel.readString() ?: "",
        activityType = ActivityType.activityTypeFromName(parcel.readString()) ?: ActivityType.RUN
    )

    companion object CREATOR : Parcelable.Creator<ActiveGuidedWorkoutsWorkout> {
        override fun createFromParcel(parcel: Parcel): ActiveGuidedWorkoutsWorkout {
            return ActiveGuidedWorkoutsWorkout(parcel)
        }

        override fun newArray(size: Int): Array<ActiveGuidedWorkoutsWorkout?> {
            return arrayOfNulls(size)
        }
    }
}
