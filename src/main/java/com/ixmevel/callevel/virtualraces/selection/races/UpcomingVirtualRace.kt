/*
 * Carries one upcoming virtual race through a Parcel, reading fields in the same order
 * writeToParcel writes them. The start date is always present, while the end date may be null.
 */
package com.ixmevel.callevel.virtualraces.selection.races

import android.os.Parcel
import android.os.Parcelable

data class UpcomingVirtualRace(
    val uuid: String,
    val eventUUID: String,
    val name: String,
    val subEventName: String,
    val eventName: String,
    val eventArt: String,
    val primaryColor: String,
    val validityStartDate: Long,
    val validityEndDate: Long?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readValue(Long::class.java.classLoader) as? Long
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(eventUUID)
        parcel.writeString(name)
        parcel.writeString(subEventName)
        parcel.writeString(eventName)
        parcel.writeString(eventArt)
        parcel.writeString(primaryColor)
        parcel.writeLong(validityStartDate)
        // writeValue records the value's type along with it, so a null end date survives the round
        // trip.
        parcel.writeValue(validityEndDate)
    }

    companion object CREATOR : Parcelable.Creator<UpcomingVirtualRace> {
        override fun createFromParcel(parcel: Parcel) = UpcomingVirtualRace(parcel)
        override fun newArray(size: Int) = arrayOfNulls<UpcomingVirtualRace>(size)
    }
}
