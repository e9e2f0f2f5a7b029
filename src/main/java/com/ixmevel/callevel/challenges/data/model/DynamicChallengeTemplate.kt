package com.ixmevel.callevel.challenges.data.model

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.trips.model.ActivityType
import java.util.UUID

/**
 * A challenge the user can start for themselves from a template (the challenges list and the
 * template preview): its name and text, how long it runs, how often it triggers, and for each
 * trigger the qualifying activity types and the number of activities it asks for.
 */
data class DynamicChallengeTemplate(
    val uuid: UUID,
    val name: String,
    val description: String,
    val duration: Int,
    val durationType: DurationType,
    val frequencyType: ChallengeFrequencyType,
    val triggers: List<Trigger>,
    val bannerImage: String?,
    val iconImage: String?
) : Parcelable {

    data class Trigger(
        val activityTypes: List<ActivityType>,
        val targetValue: Int
    )

    override fun describeContents(): Int = 0

    /**
     * The order here must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid.toString())
        dest.writeString(name)
        dest.writeString(description)
        dest.writeInt(duration)
        dest.writeString(durationType.name)
        dest.writeString(frequencyType.name)
        dest.writeInt(triggers.size)
        triggers.forEach { trigger ->
            dest.writeStringList(trigger.activityTypes.map { it.name })
            dest.writeInt(trigger.targetValue)
        }
        dest.writeString(bannerImage)
        dest.writeString(iconImage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DynamicChallengeTemplate> = object : Parcelable.Creator<DynamicChallengeTemplate> {
            override fun createFromParcel(source: Parcel): DynamicChallengeTemplate {
                val uuid = UUID.fromString(source.readString())
                val name = source.readString().orEmpty()
                val description = source.readString().orEmpty()
                val duration = source.readInt()
                val durationType = DurationType.valueOf(source.readString()!!)
                val frequencyType = ChallengeFrequencyType.valueOf(source.readString()!!)
                val triggers = List(source.readInt()) {
                    val activityTypes = ArrayList<String>().also { list -> source.readStringList(list) }
                        .map { ActivityType.valueOf(it) }
                    Trigger(activityTypes, source.readInt())
                }
                return DynamicChallengeTemplate(
                    uuid, name, description, duration, durationType, frequencyType, triggers,
                    source.readString(), source.readString()
                )
            }

            override fun newArray(size: Int): Array<DynamicChallengeTemplate?> = arrayOfNulls(size)
        }
    }
}
