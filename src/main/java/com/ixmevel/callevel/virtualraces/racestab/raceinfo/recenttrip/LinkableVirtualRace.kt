/*
 * Holds the race details needed to link a trip and carries them across Android Parcel boundaries.
 * writeToParcel and createFromParcel must keep the same order: the eight non-null fields in
 * declaration order, then each nullable validity time as an int flag (0 for null, 1 for present)
 * followed by the long only when present.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.recenttrip

import android.os.Parcel
import android.os.Parcelable

data class LinkableVirtualRace(
    val uuid: String,
    val eventUUID: String,
    val name: String,
    val subEventName: String,
    val eventName: String,
    private val eventArt: String,
    val raceDistance: Long,
    private val primaryColor: String,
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
        // A null value writes just the flag, for example a null start and an end of 1700 write 0,
        // 1, 1700.
        if (validityStartDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(validityStartDate)
        }
        if (validityEndDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(validityEndDate)
        }
    }

    companion object CREATOR : Parcelable.Creator<LinkableVirtualRace> {
        override fun createFromParcel(parcel: Parcel): LinkableVirtualRace {
            // Reads in exactly the write order; the !! makes a missing string throw instead of
            // producing a null field.
            return LinkableVirtualRace(
                uuid = parcel.readString()!!,
                eventUUID = parcel.readString()!!,
                name = parcel.readString()!!,
                subEventName = parcel.readString()!!,
                eventName = parcel.readString()!!,
                eventArt = parcel.readString()!!,
                raceDistance = parcel.readLong(),
                primaryColor = parcel.readString()!!,
                validityStartDate = if (parcel.readInt() == 0) null else parcel.readLong(),
                validityEndDate = if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LinkableVirtualRace?> {
            return arrayOfNulls(size)
        }
    }
}
