/*
 * Records one interval of a finished workout, with its target, effort level and recorded splits,
 * and makes it Parcelable. The secondary constructor and writeToParcel must agree on one field
 * order, including the nested Target and LevelOfEffort and a count-prefixed split list, while the
 * text helpers just delegate to the nested objects.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.guidedworkouts.domain.IntervalType

data class HistoricalInterval(
    val uuid: String,
    val name: String,
    val position: Int,
    val description: String,
    val type: IntervalType,
    val target: Target,
    val levelOfEffort: LevelOfEffort,
    val historicalSplits: List<HistoricalIntervalSplit>
) : Parcelable {

    fun getLevelOfEffortDescription(context: Context, useMetric: Boolean) : String {
        return levelOfEffort.getLevelOfEffortString(context, useMetric)
    }

    fun getTargetDescription(context: Context, useMetric: Boolean) : String {
        return target.getTargetString(context, useMetric)
    }

    fun isTimeInterval() : Boolean  {
        // True only when the target's unit has exactly the runtime class of
        // TargetValueUnit.Seconds, so every other unit returns false.
        return target.valueUnit.javaClass == TargetValueUnit.Seconds::class.java
    }

    /**
     * Reads values in the exact order writeToParcel writes them, and each !! throws if that string
     * slot was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        IntervalType.getIntervalType(parcel.readString()!!),
        Target.CREATOR.createFromParcel(parcel),
            LevelOfEffort.CREATOR.createFromParcel(parcel),
            mutableListOf<HistoricalIntervalSplit>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(HistoricalIntervalSplit.CREATOR.createFromParcel(parcel))
                }
            }

    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeInt(position)
        parcel.writeString(description)
        // The type is stored by its stringValue and restored through IntervalType.getIntervalType.
        parcel.writeString(type.stringValue)
        target.writeToParcel(parcel, flags)
        levelOfEffort.writeToParcel(parcel, flags)
        // The size goes first so the constructor knows how many splits to read back: for example,
        // 3 followed by three split records.
        parcel.writeInt(historicalSplits.size)
        historicalSplits.forEach {it.writeToParcel(parcel, flags)}
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HistoricalInterval> {
        override fun createFromParcel(parcel: Parcel): HistoricalInterval {
            return HistoricalInterval(parcel)
        }

        override fun newArray(size: Int): Array<HistoricalInterval?> {
            return arrayOfNulls(size)
        }
    }
}
