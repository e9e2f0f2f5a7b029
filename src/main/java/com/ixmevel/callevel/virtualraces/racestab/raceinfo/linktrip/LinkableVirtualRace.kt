/*
 * Carries a linkable race's identifiers, names, art, colour, distance and optional validity window
 * across Android components as a Parcelable. writeToParcel and createFromParcel must keep the same
 * field order, and each nullable date travels as an int flag followed by its long only when
 * present.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip

import android.os.Parcel
import android.os.Parcelable

/**
 * A simplified model of a virtual race that can be linked.
 */
data class LinkableVirtualRace(
    val uuid: String,
    val eventUUID: String,
    val name: String,
    val subEventName: String,
    val eventName: String,
    val eventArt: String,
    val raceDistance: Long,
    val primaryColor: String,
    val validityStartDate: Long?,
    val validityEndDate: Long?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(eventUUID)
        out.writeString(name)
        out.writeString(subEventName)
        out.writeString(eventName)
        out.writeString(eventArt)
        out.writeLong(raceDistance)
        out.writeString(primaryColor)

        // A null date writes only flag 0, while a set date such as 1000 writes flag 1 then 1000,
        // so the reader knows whether a long follows.
        validityStartDate?.let { startDate ->
            out.writeInt(1)
            out.writeLong(startDate)
        } ?: run {
            out.writeInt(0)
        }
        validityEndDate?.let { endDate ->
            out.writeInt(1)
            out.writeLong(endDate)
        } ?: run {
            out.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<LinkableVirtualRace> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them; the string reads use !!
         * because every string property is written non-null.
         */
        override fun createFromParcel(parcel: Parcel): LinkableVirtualRace {
            return LinkableVirtualRace(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LinkableVirtualRace?> {
            return arrayOfNulls(size)
        }
    }
}
