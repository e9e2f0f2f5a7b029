/*
 * Holds a summary of earlier trips (a start date, an activity count and a total distance) and
 * moves it through an Android Parcel. writeToParcel and CREATOR must handle the same three fields
 * in the same order. equals and hashCode compare all three fields.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

class AssociatedTrips(val since: Date, val totalActivities: Int, val totalDistance: Double): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Date goes through Java serialization, so createFromParcel must cast readSerializable
        // back to Date.
        parcel.writeSerializable(since)
        parcel.writeInt(totalActivities)
        parcel.writeDouble(totalDistance)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssociatedTrips) return false

        if (since != other.since) return false
        if (totalActivities != other.totalActivities) return false
        // Boxed comparison semantics: NaN equals NaN, 0.0 differs from -0.0
        if (totalDistance.compareTo(other.totalDistance) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = since.hashCode()
        result = 31 * result + totalActivities.hashCode()
        // Double.hashCode uses the same bit rules as the compareTo check in equals, so equal
        // objects still hash alike.
        result = 31 * result + totalDistance.hashCode()
        return result
    }

    override fun toString(): String {
        return "AssociatedTrips(since=$since, totalActivities=$totalActivities, totalDistance=$totalDistance)"
    }
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up.
     * CreateShoeModel also calls it directly to read a nested instance.
     */
    companion object CREATOR : Parcelable.Creator<AssociatedTrips> {
        override fun createFromParcel(parcel: Parcel): AssociatedTrips {
            return AssociatedTrips(
                parcel.readSerializable() as Date,
                parcel.readInt(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<AssociatedTrips?> {
            return arrayOfNulls(size)
        }
    }
}
