/*
 * Pairs a shoe size with a width and makes the pair parcelable: the size is written by ShoeSize's
 * own parcel code, then the width as its enum name, and both are read back in that same order.
 */
package com.ixmevel.callevel.shoetracker.ui

import android.os.Parcel
import android.os.Parcelable

data class ShoeSizeWidthState(
    val size: ShoeSize = ShoeSize(ShoeSizeRegion.US, 9.0),
    val width: ShoeWidth = ShoeWidth.NEUTRAL
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        size.writeToParcel(dest, flags)
        dest.writeString(width.name)
    }

    companion object CREATOR : Parcelable.Creator<ShoeSizeWidthState> {
        override fun createFromParcel(parcel: Parcel): ShoeSizeWidthState {
            return ShoeSizeWidthState(
                size = ShoeSize.CREATOR.createFromParcel(parcel),
                width = ShoeWidth.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ShoeSizeWidthState?> {
            return arrayOfNulls(size)
        }
    }
}
