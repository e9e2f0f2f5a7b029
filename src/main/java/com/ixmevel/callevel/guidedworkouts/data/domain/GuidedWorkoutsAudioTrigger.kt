/*
 * Describes when an audio cue fires: either at a time in seconds or at a distance in meters. The
 * shared value property exposes the raw number for either kind. Each subclass parcels only its
 * single double and has its own CREATOR that reads that double back, while UNIT_TYPE names the
 * unit each kind uses.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.os.Parcel
import android.os.Parcelable

sealed class GuidedWorkoutsAudioTrigger(val value: Double) : Parcelable {
    data class Time(val valueSeconds: Double) : GuidedWorkoutsAudioTrigger(valueSeconds) {
        /**
         * Reads the one double that writeToParcel wrote, so Time(90.0) comes back as Time(90.0).
         */
        private constructor(parcel: Parcel) : this(parcel.readDouble())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(valueSeconds)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<Time> {
                    override fun createFromParcel(parcel: Parcel) = Time(parcel)

                    override fun newArray(size: Int): Array<Time?> = arrayOfNulls(size)
                }

            const val UNIT_TYPE = "seconds"
        }
    }

    data class Distance(val valueMeters: Double) : GuidedWorkoutsAudioTrigger(valueMeters) {
        private constructor(parcel: Parcel) : this(parcel.readDouble())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(valueMeters)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<Distance> {
                    override fun createFromParcel(parcel: Parcel) = Distance(parcel)

                    override fun newArray(size: Int): Array<Distance?> = arrayOfNulls(size)
                }

            const val UNIT_TYPE = "meters"
        }
    }
}
