/*
 * Carries one interval's identifiers, target value and unit, and its trigger configurations
 * through Android parcels. writeToParcel and the Parcel constructor must read and write the fields
 * in the same order, because a parcel stores values without names.
 */
package com.ixmevel.callevel.guidedworkouts.domain

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.trips.audiocue.trigger.TriggerConfig

class IntervalTriggers(val intervalUuid: String, val intervalRepetitionIndex: String, val intervalTargetValue: Double,
                       val intervalTargetUnit: String, val triggers: List<TriggerConfig>) : Parcelable {
    /**
     * A null string reads back as empty, and a missing or non-list trigger array becomes an empty
     * list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readDouble(),
        parcel.readString() ?: "",
        (parcel.readArrayList(TriggerConfig::class.java.classLoader)?.toList() as? List<TriggerConfig>) ?: listOf()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(intervalUuid)
        parcel.writeString(intervalRepetitionIndex)
        parcel.writeDouble(intervalTargetValue)
        parcel.writeString(intervalTargetUnit)
        // The reading constructor passes TriggerConfig's class loader so these list elements can
        // be rebuilt.
        parcel.writeList(triggers)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when unparcelling.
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
