/*
 * Wraps a race name and its analytics data so they can be passed through an Android Parcel.
 * Writing puts the name first and then the analytics data's own encoding. Reading must use the
 * same order.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.virtualraces.VirtualRaceAnalyticsData

class VirtualRaceIncompleteDto(
    val virtualRaceName: String,
    val analyticsData: VirtualRaceAnalyticsData
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(virtualRaceName)
        // The analytics data writes itself into the same parcel directly after the name.
        analyticsData.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VirtualRaceIncompleteDto> {
            override fun createFromParcel(parcel: Parcel): VirtualRaceIncompleteDto {
                // A null name in the parcel throws here rather than yielding a DTO with a missing
                // name.
                val name = parcel.readString()!!
                // Reads from the position just after the name, mirroring writeToParcel.
                val analyticsData = VirtualRaceAnalyticsData.CREATOR.createFromParcel(parcel)
                return VirtualRaceIncompleteDto(name, analyticsData)
            }

            override fun newArray(size: Int): Array<VirtualRaceIncompleteDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
