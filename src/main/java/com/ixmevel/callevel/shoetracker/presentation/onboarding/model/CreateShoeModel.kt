/*
 * Holds the shoe a user builds during onboarding, and sends it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor share one fixed field order. Each nullable
 * nested value is preceded by an int flag, 0 for absent and 1 for present, which tells the reader
 * whether to read it. Plain strings carry their own null through writeString and readString, and
 * enums travel by name. defaultShoe supplies an empty starting model.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.model

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.shoetracker.ui.ShoeSize
import com.ixmevel.callevel.shoetracker.ui.ShoeWidth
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
    val activityTypes: Set<ActivityType> = setOf(),
    val imageUri: String? = null,
    val size: ShoeSize? = null,
    val width: ShoeWidth? = null,
    /** When the shoe was last changed (epoch ms; the setup step sets it as it saves the shoe). */
    val updatedAt: Long? = null,
) : Parcelable {
    /**
     * Consumes values in the exact order writeToParcel emits them. A flag of 0 skips the nested
     * read. associatedTrips and size are read inline through their CREATOR, which matches the
     * direct writeToParcel calls on the writing side.
     */
    constructor(parcel: Parcel) : this(
        brand = parcel.readString(),
        model = parcel.readString(),
        nickname = parcel.readString(),
        color = parcel.readString(),
        associatedTrips = if (parcel.readInt() == 0) null else AssociatedTrips.CREATOR.createFromParcel(parcel),
        distanceGoal = parcel.readParcelable(CreateShoeModel::class.java.classLoader)!!,
        creationDate = parcel.readLong(),
        activityTypes = mutableSetOf<ActivityType>().apply {
            // The count comes first, followed by that many enum names. valueOf throws if a name no
            // longer matches a constant.
            repeat(parcel.readInt()) {
                add(ActivityType.valueOf(parcel.readString()!!))
            }
        },
        imageUri = parcel.readString(),
        size = if (parcel.readInt() == 0) null else ShoeSize.CREATOR.createFromParcel(parcel),
        width = if (parcel.readInt() == 0) null else ShoeWidth.valueOf(parcel.readString()!!),
        updatedAt = if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brand)
        parcel.writeString(model)
        parcel.writeString(nickname)
        parcel.writeString(color)
        if (associatedTrips == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            associatedTrips.writeToParcel(parcel, flags)
        }
        // writeParcelable records the class, so the reader passes a class loader and asserts that
        // the result is non-null.
        parcel.writeParcelable(distanceGoal, flags)
        parcel.writeLong(creationDate)
        parcel.writeInt(activityTypes.size)
        // A Set has no guaranteed order, but the reader only adds each name back into a set, so
        // order does not matter.
        activityTypes.forEach { parcel.writeString(it.name) }
        parcel.writeString(imageUri)
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            size.writeToParcel(parcel, flags)
        }
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(width.name)
        }
        if (updatedAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(updatedAt)
        }
    }

    companion object CREATOR : Parcelable.Creator<CreateShoeModel> {
        override fun createFromParcel(parcel: Parcel): CreateShoeModel {
            return CreateShoeModel(parcel)
        }

        override fun newArray(size: Int): Array<CreateShoeModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Starts with no brand or trips, a zero-metre goal and the current time as the creation
         * date. The remaining fields keep their defaults.
         */
        fun defaultShoe() = CreateShoeModel(
            null, null, null, null, null,
            Distance(0.0, Distance.DistanceUnits.METERS), Date().time, setOf()
        )
    }
}
