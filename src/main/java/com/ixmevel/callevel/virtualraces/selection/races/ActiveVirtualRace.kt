/*
 * Carries one active virtual race as an immutable value that can pass between Android components
 * through a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and the validity dates use the nullable-long helpers on both sides.
 */
package com.ixmevel.callevel.virtualraces.selection.races

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.util.extensions.readNullableLong
import com.ixmevel.callevel.util.extensions.writeNullableLong

data class ActiveVirtualRace(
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
    /**
     * A null string read back becomes empty, so null never reaches the non-null fields; any change
     * in field order must match writeToParcel.
     */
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

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(uuid)
        writeString(eventUUID)
        writeString(name)
        writeString(subEventName)
        writeString(eventName)
        writeString(eventArt)
        writeLong(distanceMeters)
        writeString(primaryColor)
        writeNullableLong(validityStartDate)
        writeNullableLong(validityEndDate)
    }

    /**
     * Android finds the creator through a static field named CREATOR, which the named companion
     * object provides.
     */
    companion object CREATOR : Parcelable.Creator<ActiveVirtualRace> {
        override fun createFromParcel(parcel: Parcel) = ActiveVirtualRace(parcel)
        override fun newArray(size: Int) = arrayOfNulls<ActiveVirtualRace>(size)
    }
}
