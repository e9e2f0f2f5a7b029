/*
 * Holds one challenge event and carries it through Android parcels. writeToParcel and the Parcel
 * constructor must keep the same field order and types, because a parcel is read back position by
 * position. CREATOR is the entry point Android uses to rebuild instances. The nested enum maps
 * each event type to an integer code and marks which types go to the server, and it builds an IN
 * clause from those codes.
 */
package com.ixmevel.callevel.challenges

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

class RKBaseChallengeEvent() : Parcelable {
    var eventId: String? = null
    var eventTimestamp: Date? = null
    var eventType: RKChallengeEventType? = null
    /**
     * Gson maps the JSON key "_id" to this field.
     */
    @SerializedName("_id")
    var eventUuid: String? = null
    var userEmail: String? = null
    var userId: String? = null
    var challengeId: String? = null
    var source: String? = null
    var eventValue: Double = 0.0
    var teamId: String? = null

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcelIn: Parcel) : this() {
        eventId = parcelIn.readString()
        // A timestamp that was null when written comes back as Date(0), not null.
        eventTimestamp = Date(parcelIn.readLong())
        // A null type is written as -1, which matches no enum code, so fromValue returns null and
        // restores the null.
        eventType = RKChallengeEventType.fromValue(parcelIn.readInt())

        eventUuid = parcelIn.readString()

        userEmail = parcelIn.readString()
        userId = parcelIn.readString()
        challengeId = parcelIn.readString()
        source = parcelIn.readString()
        eventValue = parcelIn.readDouble()
        teamId = parcelIn.readString()
    }


    override fun writeToParcel(parcelOut: Parcel, flags: Int) {
        parcelOut.writeString(eventId)
        // Always write both values so the fields read back stay aligned
        parcelOut.writeLong(eventTimestamp?.time ?: 0L)
        parcelOut.writeInt(eventType?.value ?: -1)

        parcelOut.writeString(eventUuid)

        parcelOut.writeString(userEmail)
        parcelOut.writeString(userId)
        parcelOut.writeString(challengeId)
        parcelOut.writeString(source)
        parcelOut.writeDouble(eventValue)
        parcelOut.writeString(teamId)
    }

    enum class RKChallengeEventType /**
     * @param value integer representation of an event type
     */
        (val value: Int, private val sendToServer: Boolean) {
        // value is the code stored in parcels and listed in the server clause, so each code must
        // stay unique.
        EMAIL(0, false),
        TRIGGER(1, false),
        JOIN(2, true),
        COMPLETE(3, false),
        PROGRESS(4, false),
        NOTIF(5, false),
        TRIGGER_PROGRESS(6, false),
        INVITATION(7, false),
        TRIP(8, false),
        QUIT(9, true);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): RKChallengeEventType? {
                var type: RKChallengeEventType? = null
                // The loop scans every value without breaking. An unknown code leaves type null.
                for (curType in values()) {
                    if (value == curType.value) {
                        type = curType
                    }
                }
                return type
            }

            // " IN (...)" clause listing the values of the event types sent to the server
            private val serverStringValue: String = run {
                // isFirst keeps the comma off the first code. With JOIN (2) and QUIT (9) as the
                // only server types, the result is " IN (2,9)". If no type is marked, the result
                // is " IN ()".
                var isFirst = true
                val serverStringBuilder = StringBuilder(" IN (")

                for (eventType in values()) {
                    if (eventType.sendToServer) {
                        if (isFirst) {
                            isFirst = false
                        } else {
                            serverStringBuilder.append(",")
                        }
                        serverStringBuilder.append(eventType.value)
                    }
                }

                serverStringBuilder.append(")")

                serverStringBuilder.toString()
            }

            @JvmStatic
            fun getServerStringValue(): String = serverStringValue
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RKBaseChallengeEvent> = object : Parcelable.Creator<RKBaseChallengeEvent> {
            override fun createFromParcel(parcelIn: Parcel): RKBaseChallengeEvent {
                return RKBaseChallengeEvent(parcelIn)
            }

            override fun newArray(size: Int): Array<RKBaseChallengeEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
