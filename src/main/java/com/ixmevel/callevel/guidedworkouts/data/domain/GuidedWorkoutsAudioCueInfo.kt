/*
 * Carries one audio cue's id, file URL, trigger and optional repetition indexes across an Android
 * Parcel. writeToParcel stores these in order, and CREATOR rebuilds them through the private
 * constructor.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.os.Parcel
import android.os.Parcelable

data class GuidedWorkoutsAudioCueInfo(
    val uuid: String,
    val fileUrl: String,
    val trigger: GuidedWorkoutsAudioTrigger,
    val repetitionIndexes: String?
) : Parcelable {
    /**
     * Must read the fields in the exact order writeToParcel writes them; the !! calls throw if
     * uuid, fileUrl or trigger come back null, while repetitionIndexes may stay null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(GuidedWorkoutsAudioCueInfo::class.java.classLoader)!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(fileUrl)
        parcel.writeParcelable(trigger, flags)
        parcel.writeString(repetitionIndexes)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<GuidedWorkoutsAudioCueInfo> {
                override fun createFromParcel(parcel: Parcel) = GuidedWorkoutsAudioCueInfo(parcel)

                override fun newArray(size: Int): Array<GuidedWorkoutsAudioCueInfo?> = arrayOfNulls(size)
            }
    }
}
