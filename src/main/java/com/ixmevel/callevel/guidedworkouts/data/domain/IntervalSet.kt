/*
 * Holds a planned set of guided-workout intervals with its name, description, repetitions and
 * position, and moves it through an Android Parcel. Unlike the historical set it has no trip uuid,
 * so its layout is uuid, name, description, the two ints, the interval count, then each interval.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * An Interval Set (Set).
 */
@Suppress("UnusedPrivateMember")
data class IntervalSet(
    val uuid: String,
    val name: String?,
    val description: String?,
    val repetitions: Int,
    val position: Int,
    val guidedWorkoutsIntervals: List<GuidedWorkoutsInterval>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.uuid)
        dest.writeString(this.name)
        dest.writeString(this.description)
        dest.writeInt(this.repetitions)
        dest.writeInt(this.position)
        // Writing the size first lets Creator size its list and read exactly that many intervals.
        dest.writeInt(this.guidedWorkoutsIntervals.size)
        guidedWorkoutsIntervals.forEach { interval -> interval.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<IntervalSet> {
        /**
         * Only uuid is asserted non-null; name and description may come back null.
         */
        override fun createFromParcel(source: Parcel): IntervalSet =
            IntervalSet(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                MutableList(source.readInt()) { GuidedWorkoutsInterval.CREATOR.createFromParcel(source) })

        override fun newArray(size: Int): Array<IntervalSet?> =
            arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<IntervalSet> = Creator()
    }
}
