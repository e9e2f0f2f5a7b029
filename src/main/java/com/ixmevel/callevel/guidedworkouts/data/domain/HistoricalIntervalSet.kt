/*
 * Holds a trip's recorded set with its intervals and flattens it into an Android Parcel.
 * writeToParcel writes the scalar fields, then the interval count, then each interval; Creator
 * reads them back in that same order, so both must change together.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * A Historical Interval Set (Set) recorded for a trip.
 */
@Suppress("UnusedPrivateMember")
data class HistoricalIntervalSet(
    val uuid: String,
    val tripUuid: String,
    val name: String?,
    val description: String?,
    val repetitions: Int,
    val position: Int,
    val historicalIntervals: List<HistoricalInterval>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.uuid)
        dest.writeString(this.tripUuid)
        dest.writeString(this.name)
        dest.writeString(this.description)
        dest.writeInt(this.repetitions)
        dest.writeInt(this.position)
        // A zero count writes nothing after it, and the reader then builds an empty list.
        dest.writeInt(this.historicalIntervals.size)
        historicalIntervals.forEach { interval -> interval.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<HistoricalIntervalSet> {
        /**
         * A null uuid or tripUuid in the parcel throws here instead of building a set.
         */
        override fun createFromParcel(source: Parcel): HistoricalIntervalSet =
            HistoricalIntervalSet(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                MutableList(source.readInt()) { HistoricalInterval.CREATOR.createFromParcel(source) })

        override fun newArray(size: Int): Array<HistoricalIntervalSet?> =
            arrayOfNulls(size)
    }

    companion object {
        /**
         * Exposed as a static field, which is where Android looks for a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HistoricalIntervalSet> = Creator()
    }
}
