/*
 * Parcels an upcoming virtual race, which always has a start date but carries no distance, so its
 * layout differs from ActiveVirtualRace's. writeToParcel writes seven strings and the start date
 * as a plain long. It then writes a 0/1 flag and, only when the end date is present, that date's
 * value. Creator reads everything back in the same order, and CREATOR is the static field the
 * platform uses to rebuild instances.
 */
package com.ixmevel.callevel.races.ui.selectrace

import android.os.Parcel
import android.os.Parcelable

data class UpcomingVirtualRace(
    val uuid: String,
    val eventUUID: String,
    val name: String,
    val subEventName: String,
    val eventName: String,
    val eventArt: String?,
    val primaryColor: String,
    val validityStartDate: Long,
    val validityEndDate: Long?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(eventUUID)
        dest.writeString(name)
        dest.writeString(subEventName)
        dest.writeString(eventName)
        dest.writeString(eventArt)
        dest.writeString(primaryColor)
        dest.writeLong(validityStartDate)
        // The flag is always written, so a null end date takes one int, while an end date of 9000
        // takes the int 1 followed by the long 9000.
        dest.writeInt(validityEndDate.let {
            if (it == null) {
                return@let 0
            } else {
                return@let 1
            }
        })
        validityEndDate?.also {
            dest.writeLong(it)
        }
    }

    class Creator : Parcelable.Creator<UpcomingVirtualRace> {
        override fun createFromParcel(source: Parcel): UpcomingVirtualRace {
            return UpcomingVirtualRace(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString()!!,
                source.readLong(),
                if (source.readInt() == 0) null else source.readLong()
            )
        }

        override fun newArray(size: Int): Array<UpcomingVirtualRace?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpcomingVirtualRace> = Creator()
    }
}
