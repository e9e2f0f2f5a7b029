/*
 * Holds a virtual race that can be linked to a trip, with hand-written Parcelable support so it
 * can be passed between Android components. writeToParcel and Creator must handle the fields in
 * the same order, so any added or reordered field has to change both. The validity bounds default
 * to Long.MIN_VALUE and Long.MAX_VALUE, which leaves the range open. eventArt is the only nullable
 * string.
 */
package com.ixmevel.callevel.races.ui.raceinfo.linktrip

import android.os.Parcel
import android.os.Parcelable

data class LinkableVirtualRace(
    val uuid: String,
    val eventUUID: String,
    val name: String,
    val subEventName: String,
    val eventName: String,
    val eventArt: String?,
    val raceDistance: Long,
    val primaryColor: String,
    val validityStartDate: Long = Long.MIN_VALUE,
    val validityEndDate: Long = Long.MAX_VALUE
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in declaration order, and createFromParcel reads them back in exactly this
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(eventUUID)
        dest.writeString(name)
        dest.writeString(subEventName)
        dest.writeString(eventName)
        dest.writeString(eventArt)
        dest.writeLong(raceDistance)
        dest.writeString(primaryColor)
        dest.writeLong(validityStartDate)
        dest.writeLong(validityEndDate)
    }

    class Creator : Parcelable.Creator<LinkableVirtualRace> {
        override fun createFromParcel(parcel: Parcel): LinkableVirtualRace {
            // Each !! throws if a null string was written for a non-null field.
            return LinkableVirtualRace(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }
        override fun newArray(size: Int): Array<LinkableVirtualRace?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkableVirtualRace> = Creator()
    }
}
