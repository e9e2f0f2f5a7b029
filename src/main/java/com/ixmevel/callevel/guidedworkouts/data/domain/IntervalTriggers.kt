/*
 * Bundles the trigger configurations for one interval repetition with that interval's target value
 * and unit, and passes them through an Android Parcel; the Parcel constructor reads the fields in
 * the order writeToParcel writes them.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.trips.audiocue.trigger.TriggerConfig

/**
 *
 * A simple container class to hold all of the information needed to configure [Trigger]s for a
 * given [Interval].
 *
 */
class IntervalTriggers(
    val intervalUuid: String,
    val intervalRepetitionIndex: String,
    val intervalTargetValue: Double,
    val intervalTargetUnit: String,
    val triggers: List<TriggerConfig>
) :
    Parcelable {

    /**
     * Reading is lenient: a null string becomes empty, and a missing or non-List trigger list
     * becomes an empty list; the cast checks only that the value is a List, not the types of its
     * elements.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readArrayList(TriggerConfig::class.java.classLoader)?.toList() as? List<TriggerConfig>
            ?: listOf()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(intervalUuid)
            writeString(intervalRepetitionIndex)
            writeDouble(intervalTargetValue)
            writeString(intervalTargetUnit)
            writeList(triggers)
        }
    }

    /**
     * A companion named CREATOR provides the static creator Android looks for.
     */
    companion object CREATOR : Parcelable.Creator<IntervalTriggers> {
        override fun createFromParcel(parcel: Parcel): IntervalTriggers {
            return IntervalTriggers(parcel)
        }

        override fun newArray(size: Int): Array<IntervalTriggers?> {
            return arrayOfNulls(size)
        }
    }
}
