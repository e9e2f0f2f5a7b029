/*
 * Pairs an optional intent with a request code and makes the pair Parcelable, so it can be stored
 * in a Bundle or Intent and rebuilt later.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

data class ModalIntentInfo(val intent: Intent?, val requestCode: Int): Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, intent first and request code
     * second; changing one order without the other corrupts both values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Intent::class.java.classLoader),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(intent, flags)
        parcel.writeInt(requestCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModalIntentInfo> {
        override fun createFromParcel(parcel: Parcel): ModalIntentInfo {
            return ModalIntentInfo(parcel)
        }

        override fun newArray(size: Int): Array<ModalIntentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
