/*
 * Holds a virtual race offered for selection and turns it into an Android Parcel and back again.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor reads them back
 * in that same order, so the two must always change together. CREATOR lets the platform rebuild
 * instances through that constructor.
 */
package com.ixmevel.callevel.virtualraces.selection

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.util.extensions.readNullableLong
import com.ixmevel.callevel.util.extensions.writeNullableLong

data class SelectableVirtualRace(
    val uuid: String,
    val eventUUID: String,
    val name: String,
    val subEventName: String,
    val eventName: String,
    val eventArt: String,
    val distanceMeters: Long,
    val primaryColor: String,
    val validityStartDate: Long?,
    val validityEndDate: Long?
) : Parcelable {

    // Missing strings are read back as empty ones
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readNullableLong(),
        parcel.readNullableLong()
    )

    /**
     * distanceMeters is written as a primitive long, while the two validity dates go through
     * writeNullableLong so that a null survives the round trip through readNullableLong.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(eventUUID)
        parcel.writeString(name)
        parcel.writeString(subEventName)
        parcel.writeString(eventName)
        parcel.writeString(eventArt)
        parcel.writeLong(distanceMeters)
        parcel.writeString(primaryColor)
        parcel.writeNullableLong(validityStartDate)
        parcel.writeNullableLong(validityEndDate)
    }

    /**
     * Zero declares that the parcel content holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SelectableVirtualRace> {
        override fun createFromParcel(parcel: Parcel): SelectableVirtualRace = SelectableVirtualRace(parcel)

        override fun newArray(size: Int): Array<SelectableVirtualRace?> = arrayOfNulls(size)
    }
}
