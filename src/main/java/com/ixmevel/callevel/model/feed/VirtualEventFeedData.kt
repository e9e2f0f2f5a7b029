/*
 * Carries a virtual event's logo, primary colour and an optional friend name as a Parcelable, so
 * the value can travel in a Bundle or Intent. writeToParcel and CREATOR must keep the same
 * three-string order.
 */
package com.ixmevel.callevel.model.feed

import android.os.Parcel
import android.os.Parcelable

data class VirtualEventFeedData(
    val eventLogo: String,
    val eventPrimaryColor: String,
    val friendName: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(eventLogo)
        out.writeString(eventPrimaryColor)
        out.writeString(friendName)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<VirtualEventFeedData> {
            // Reads back in the written order; the first two strings are forced non-null with !!,
            // so a parcel holding null in either slot throws.
            override fun createFromParcel(parcel: Parcel) =
                VirtualEventFeedData(parcel.readString()!!, parcel.readString()!!, parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<VirtualEventFeedData?>(size)
        }
    }
}
