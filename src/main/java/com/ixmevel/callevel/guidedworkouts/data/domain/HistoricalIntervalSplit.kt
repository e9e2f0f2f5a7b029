/*
 * Holds one recorded lap of an interval, identified by uuid and repetition, with its pace,
 * elevation and completion value, and copies it through an Android Parcel field by field.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * A Historical Interval Split (Lap).
 */
@Suppress("UnusedPrivateMember")
data class HistoricalIntervalSplit(
    val uuid: String,
    val repetition: Int,
    val pace: Double,
    val elevation: Double,
    val completionValue: Double
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Field order here must match the reads in Creator, since a Parcel carries no field names;
     * three doubles follow the uuid and repetition.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.uuid)
        dest.writeInt(this.repetition)
        dest.writeDouble(this.pace)
        dest.writeDouble(this.elevation)
        dest.writeDouble(this.completionValue)
    }

    class Creator : Parcelable.Creator<HistoricalIntervalSplit> {
        /**
         * A null uuid throws on the !! assertion.
         */
        override fun createFromParcel(source: Parcel): HistoricalIntervalSplit =
            HistoricalIntervalSplit(
                source.readString()!!,
                source.readInt(),
                source.readDouble(),
                source.readDouble(),
                source.readDouble())

        override fun newArray(size: Int): Array<HistoricalIntervalSplit?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoricalIntervalSplit> = Creator()
    }
}
