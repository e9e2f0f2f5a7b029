/*
 * Carries a start date, an activity count and a total distance across Android Parcels. The Parcel
 * constructor reads the three fields in the same order that writeToParcel writes them, and CREATOR
 * rebuilds instances from that data.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class AssociatedTrips(
    val since: Date,
    val totalActivities: Int,
    val totalDistance: Double
) : Parcelable {
    /**
     * The Date travels as a Serializable. The cast fails if the value read back is missing or of
     * another type, so the writer must always write a Date first.
     */
    constructor(parcel: Parcel) : this(
        since = parcel.readSerializable() as Date,
        totalActivities = parcel.readInt(),
        totalDistance = parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(since)
        parcel.writeInt(totalActivities)
        parcel.writeDouble(totalDistance)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AssociatedTrips> {
        override fun createFromParcel(parcel: Parcel): AssociatedTrips {
            return AssociatedTrips(parcel)
        }

        override fun newArray(size: Int): Array<AssociatedTrips?> {
            return arrayOfNulls(size)
        }
    }
}
