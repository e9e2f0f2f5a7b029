/*
 * Carries one challenge event as a mutable bean that Gson fills from the server and that Android
 * can pass as a Parcelable. The secondary constructor builds an event on the device from its type,
 * time and source. The Parcel constructor and writeToParcel must handle the same ten fields in the
 * same order, and CREATOR is what the platform calls to rebuild an event from a parcel.
 */
package com.ixmevel.callevel.challenges.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One event of a user in a challenge (join, quit, progress, completion...).
 */
class ChallengeEvent() : Parcelable {
    var eventId: String? = null
    var eventTimestamp: Date? = null
    var eventType: ChallengeEventType? = null

    /**
     * Gson fills eventUuid from the JSON key "_id".
     */
    @SerializedName("_id")
    var eventUuid: String? = null
    var userEmail: String? = null
    var userId: String? = null
    var challengeId: String? = null
    var source: String? = null
    var eventValue: Double = 0.0
    var teamId: String? = null

    /**
     * Builds an event recorded on the device; every other field keeps its default, so the ids,
     * user, challenge and team stay null and eventValue stays 0.0 until set.
     */
    constructor(eventType: ChallengeEventType, timestamp: Date, source: String?) : this() {
        this.eventType = eventType
        this.eventTimestamp = timestamp
        this.source = source
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    constructor(parcelIn: Parcel) : this() {
        eventId = parcelIn.readString()
        // A null timestamp is written as 0, so it comes back as Date(0), not null.
        eventTimestamp = Date(parcelIn.readLong())
        eventType = ChallengeEventType.fromValue(parcelIn.readInt())
        eventUuid = parcelIn.readString()
        userEmail = parcelIn.readString()
        userId = parcelIn.readString()
        challengeId = parcelIn.readString()
        source = parcelIn.readString()
        eventValue = parcelIn.readDouble()
        teamId = parcelIn.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcelOut: Parcel, flags: Int) {
        parcelOut.writeString(eventId)
        parcelOut.writeLong(eventTimestamp?.time ?: 0L)
        // The type is stored by its value, not its ordinal, so reordering the enum entries does
        // not change what a parcel means; a null type goes out as -1.
        parcelOut.writeInt(eventType?.value ?: -1)
        parcelOut.writeString(eventUuid)
        parcelOut.writeString(userEmail)
        parcelOut.writeString(userId)
        parcelOut.writeString(challengeId)
        parcelOut.writeString(source)
        parcelOut.writeDouble(eventValue)
        parcelOut.writeString(teamId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChallengeEvent> = object : Parcelable.Creator<ChallengeEvent> {
            override fun createFromParcel(parcelIn: Parcel): ChallengeEvent = ChallengeEvent(parcelIn)
            override fun newArray(size: Int): Array<ChallengeEvent?> = arrayOfNulls(size)
        }
    }
}
