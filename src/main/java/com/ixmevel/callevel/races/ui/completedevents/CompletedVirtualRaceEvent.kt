/*
 * Holds a completed event's id, names, optional art and optional completion time, and writes and
 * reads them through an Android Parcel so the object can be passed in a Bundle or Intent.
 */
package com.ixmevel.callevel.races.ui.completedevents

import android.os.Parcel
import android.os.Parcelable

data class CompletedVirtualRaceEvent(val uuid: String,
                                     val subEventName: String,
                                     val eventName: String,
                                     val eventArt: String?,
                                     val completedDate: Long?): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(subEventName)
        parcel.writeString(eventName)
        parcel.writeString(eventArt)
        // A Parcel has no null long, so a 1 or 0 flag comes before the timestamp; a null
        // completedDate writes only the 0.
        completedDate?.let {
            parcel.writeInt(1)
            parcel.writeLong(completedDate)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<CompletedVirtualRaceEvent> {
        override fun createFromParcel(parcel: Parcel): CompletedVirtualRaceEvent {
            // Fields must be read in the same order writeToParcel wrote them; the first three
            // strings are forced non-null, so a null there throws.
            return CompletedVirtualRaceEvent(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString(), if(parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<CompletedVirtualRaceEvent?> {
            return arrayOfNulls(size)
        }
    }
}
