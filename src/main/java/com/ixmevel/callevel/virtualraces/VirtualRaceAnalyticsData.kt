/*
 * Carries a virtual race's distance, names and ids for analytics. As a Parcelable, it can pass
 * between Android components.
 */
package com.ixmevel.callevel.virtualraces

import android.os.Parcel
import android.os.Parcelable

/**
 * Representation of analytics appropriate data for a virtual race summary screen.
 */
class VirtualRaceAnalyticsData(val raceDistance: Long,
                               val raceName: String,
                               val eventName: String,
                               val subEventName: String,
                               val eventUuid: String,
                               val raceUuid: String
) : Parcelable {

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the long first, then the five strings in a fixed order. A Parcel has no field names,
     * so reading must follow exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(raceDistance)
        out.writeString(raceName)
        out.writeString(eventName)
        out.writeString(subEventName)
        out.writeString(eventUuid)
        out.writeString(raceUuid)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<VirtualRaceAnalyticsData> = object : Parcelable.Creator<VirtualRaceAnalyticsData> {
            override fun createFromParcel(inParcel: Parcel) : VirtualRaceAnalyticsData{
                // Reads in write order: distance, raceName, eventName, subEventName, eventUuid,
                // raceUuid.
                return VirtualRaceAnalyticsData(inParcel.readLong(),
                                                inParcel.readString(),
                                                inParcel.readString(),
                                                inParcel.readString(),
                                                inParcel.readString(),
                                                inParcel.readString())
            }

            // The framework fills the null slots.
            override fun newArray(size: Int) : Array<VirtualRaceAnalyticsData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
