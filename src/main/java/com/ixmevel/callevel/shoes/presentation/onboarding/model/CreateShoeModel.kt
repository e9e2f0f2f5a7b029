/*
 * Carries the values gathered while creating a shoe so they can travel through a Parcel.
 * writeToParcel and CREATOR.createFromParcel mirror each other field by field, so a change to one
 * needs the same change to the other. defaultShoe supplies the blank starting value.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.trips.model.ActivityType

import java.util.Date

data class CreateShoeModel(
    val brand: String?,
    val model: String?,
    val nickname: String?,
    val color: String?,
    val associatedTrips: AssociatedTrips?,
    val distanceGoal: Distance,
    val creationDate: Long,
    val activityTypes: Set<ActivityType>
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brand)
        parcel.writeString(model)
        parcel.writeString(nickname)
        parcel.writeString(color)
        // A 0/1 marker comes before the optional trips. When the marker is 1, the trips' fields
        // are written inline rather than through writeParcelable, so the reader calls
        // AssociatedTrips.CREATOR itself.
        if(associatedTrips == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            associatedTrips.writeToParcel(parcel, flags)
        }

        parcel.writeParcelable(distanceGoal, flags)
        parcel.writeLong(creationDate)
        // The set is stored as a count followed by each enum name. For example, two types give 2
        // and then two strings.
        parcel.writeInt(activityTypes.size)
        activityTypes.forEach { parcel.writeString(it.name) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateShoeModel> = object : Parcelable.Creator<CreateShoeModel> {
            override fun createFromParcel(parcel: Parcel): CreateShoeModel {
                // Reads in exactly the write order. The !! on distanceGoal throws if the parcel
                // held null there.
                return CreateShoeModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else { AssociatedTrips.CREATOR.createFromParcel(parcel) },
                    parcel.readParcelable(CreateShoeModel::class.java.classLoader)!!,
                    parcel.readLong(),
                    mutableSetOf<ActivityType>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            // valueOf throws IllegalArgumentException for a name that ActivityType
                            // lacks. The mutable set keeps the written order.
                            add(ActivityType.valueOf(parcel.readString()!!))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<CreateShoeModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The blank model has no text fields, no trips, a goal of zero meters, the current time as
         * its creation date and no activity types.
         */
        fun defaultShoe() = CreateShoeModel(null, null, null, null, null,
            Distance(0.0, Distance.DistanceUnits.METERS), Date().time, setOf())
    }
}
