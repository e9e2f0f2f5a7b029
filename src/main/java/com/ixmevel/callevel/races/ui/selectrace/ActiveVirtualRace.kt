/*
 * Carries an active virtual race's identifiers, display text, distance and optional validity
 * window between Android components by flattening it into a Parcel. A Parcel holds no field names,
 * so writeToParcel and Creator.createFromParcel must agree on field order and types. Each nullable
 * date is written as an int presence flag, followed by the long only when the date is present.
 * CREATOR exposes the Creator as the static field the platform looks up when unparceling.
 */
package com.ixmevel.callevel.races.ui.selectrace

import android.os.Parcel
import android.os.Parcelable

data class ActiveVirtualRace(
    val uuid: String,
    val eventUUID: String,
    val name: String,
    val subEventName: String,
    val eventName: String,
    val eventArt: String?,
    val distanceMeters: Long,
    val primaryColor: String,
    val validityStartDate: Long?,
    val validityEndDate: Long?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(eventUUID)
        parcel.writeString(name)
        parcel.writeString(subEventName)
        parcel.writeString(eventName)
        parcel.writeString(eventArt)
        parcel.writeLong(distanceMeters)
        parcel.writeString(primaryColor)
        // A flag of 0 alone means null, while 1 is followed by the long, so a start date of 5000
        // is written as 1 and then 5000.
        if (validityStartDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(validityStartDate)
        }
        if (validityEndDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(validityEndDate)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ActiveVirtualRace> {
        override fun createFromParcel(parcel: Parcel): ActiveVirtualRace {
            // Reads the values back in the exact order they were written; each !! throws if a
            // required string arrives as null, while eventArt is allowed to stay null.
            return ActiveVirtualRace(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                }
            )
        }

        override fun newArray(size: Int): Array<ActiveVirtualRace?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActiveVirtualRace> = Creator()
    }
}
