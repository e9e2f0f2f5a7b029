/*
 * Parcelable snapshot of a running pack workout, holding its name, local audio path, length and
 * completion flag so it can be passed between Android components.
 */
package com.ixmevel.callevel.runningpacks

import android.os.Parcel
import android.os.Parcelable

data class ActiveRunningPackWorkout(
    val name: String,
    val localAudioFilePath: String?,
    val length: Int,
    val previouslyCompleted: Boolean
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; a null name becomes an empty
     * string, and the completion flag comes back from a single byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(localAudioFilePath)
        parcel.writeInt(length)
        parcel.writeByte(if (previouslyCompleted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActiveRunningPackWorkout> {
        override fun createFromParcel(parcel: Parcel): ActiveRunningPackWorkout {
            return ActiveRunningPackWorkout(parcel)
        }

        override fun newArray(size: Int): Array<ActiveRunningPackWorkout?> {
            return arrayOfNulls(size)
        }

        /**
         * Copies the workout's completed flag into previouslyCompleted.
         */
        fun from(workout: RunningPackWorkout): ActiveRunningPackWorkout {
            return ActiveRunningPackWorkout(workout.name, workout.localAudioFilePath, workout.length, workout.completed)
        }
    }
}
