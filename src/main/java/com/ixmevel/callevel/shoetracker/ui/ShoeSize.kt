package com.ixmevel.callevel.shoetracker.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * A shoe size: its value in a sizing region (e.g. US 9.0).
 */
data class ShoeSize(
    val region: ShoeSizeRegion,
    val size: Double
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Region (by name) before size; createFromParcel reads them in that order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(region.name)
        dest.writeDouble(size)
    }

    companion object CREATOR : Parcelable.Creator<ShoeSize> {
        override fun createFromParcel(parcel: Parcel): ShoeSize {
            return ShoeSize(
                region = ShoeSizeRegion.valueOf(parcel.readString()!!),
                size = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ShoeSize?> {
            return arrayOfNulls(size)
        }
    }
}
