/*
 * Carries the active audio coaching workout across Android component boundaries. It writes its six
 * fields to a Parcel and rebuilds them from one in the same order.
 */
package com.ixmevel.callevel.audioCoaching.repository

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Describes the audio coaching workout that is currently active.
 */
internal data class ActiveAudioCoachingWorkout(
    val name: String,
    val localAudioFilePath: String?,
    val length: Long,
    val previouslyCompleted: Boolean,
    val workoutUuid: String,
    val activityType: ActivityType
) : Parcelable {

    /**
     * Reads must follow the write order in writeToParcel. A missing name or uuid becomes an empty
     * string, and an unrecognised or null activity name falls back to RUN.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        ActivityType.activityTypeFromName(parcel.readString()) ?: ActivityType.RUN
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(localAudioFilePath)
        parcel.writeLong(length)
        // The Boolean is stored as one byte, 1 or 0, and the constructor treats any non-zero byte
        // as true.
        parcel.writeByte(if (previouslyCompleted) 1 else 0)
        parcel.writeString(workoutUuid)
        parcel.writeString(activityType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActiveAudioCoachingWorkout> {
        override fun createFromParcel(parcel: Parcel): ActiveAudioCoachingWorkout {
            return ActiveAudioCoachingWorkout(parcel)
        }

        override fun newArray(size: Int): Array<ActiveAudioCoachingWorkout?> {
            return arrayOfNulls(size)
        }
    }
}
