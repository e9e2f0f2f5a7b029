/*
 * Holds one workout interval (identity, position, text, type, target, level of effort and optional
 * audio cues) and exposes the target value and localized descriptions taken from Target and
 * LevelOfEffort. Parceling writes Target and LevelOfEffort inline on the same parcel with no
 * markers between them, so writeToParcel and the private constructor must stay in step field by
 * field.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.guidedworkouts.domain.IntervalType

data class GuidedWorkoutsInterval(
    val uuid: String,
    val name: String,
    val position: Int,
    val description: String,
    val type: IntervalType,
    val target: Target,
    val levelOfEffort: LevelOfEffort,
    val audioCues: List<GuidedWorkoutsAudioCueInfo>?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        IntervalType.getIntervalType(parcel.readString()!!),
        Target.CREATOR.createFromParcel(parcel),
        LevelOfEffort.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else arrayListOf<GuidedWorkoutsAudioCueInfo>().apply {
            repeat(parcel.readInt()) { add(GuidedWorkoutsAudioCueInfo.CREATOR.createFromParcel(parcel)) }
        }
    )

    fun getTargetValue(): Double = target.value

    fun getTargetDescription(context: Context, useMetric: Boolean): String = target.getTargetString(context, useMetric)

    fun getLevelOfEffortDescription(context: Context, useMetric: Boolean): String = levelOfEffort.getLevelOfEffortString(context, useMetric)

    /**
     * Compares the exact runtime class of the target's unit with TargetValueUnit.Seconds, so every
     * other unit counts as a non-time interval.
     */
    fun isTimeInterval(): Boolean = target.valueUnit::class.java == TargetValueUnit.Seconds::class.java

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeInt(position)
        parcel.writeString(description)
        parcel.writeString(type.stringValue)
        target.writeToParcel(parcel, flags)
        levelOfEffort.writeToParcel(parcel, flags)
        // Presence flag for the nullable list, followed by its size and items
        if (audioCues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(audioCues.size)
            audioCues.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<GuidedWorkoutsInterval> {
                override fun createFromParcel(parcel: Parcel) = GuidedWorkoutsInterval(parcel)

                override fun newArray(size: Int): Array<GuidedWorkoutsInterval?> = arrayOfNulls(size)
            }
    }
}
