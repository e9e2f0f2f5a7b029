/*
 * Holds one segment of a race: its owner, position, distance, status and the trip that completed
 * it. The segment is serializable. completeWithTrip returns a finished copy and leaves the
 * original unchanged. contentValues flattens the segment into a column-keyed row stamped with the
 * current time.
 */
package com.ixmevel.callevel.races.model

import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import android.content.ContentValues
import java.io.Serializable
import java.util.Date

data class VirtualRaceSegment(
    val segmentUUID: String,
    val eventUUID: String,
    val raceUUID: String,
    val fullName: String,
    val type: String,
    val status: VirtualRaceSegmentStatus,
    val position: Int,
    val distanceMeters: Long,
    val isTeamCaptain: Boolean = false,
    val userId: Int?,
    val tripUUID: String?
) : Serializable {
    companion object {
        /**
         * Changing this value makes Java deserialization reject previously serialized segments.
         */
        private const val serialVersionUID = -23L
    }

    /**
     * Create a new VirtualRaceSegment copy of this instance with a non-null trip ID
     * and a status of COMPLETED
     * @param completingTripUUID the UUID of the trip
     * @return the new VirtualRaceSegment
     */
    fun completeWithTrip(completingTripUUID: String): VirtualRaceSegment {
        // Arguments are positional, so their order must match the constructor's parameter order;
        // swapping two String or Long fields would still compile.
        return VirtualRaceSegment(
            this.segmentUUID,
            this.eventUUID,
            this.raceUUID,
            this.fullName,
            this.type,
            VirtualRaceSegmentStatus.COMPLETED,
            this.position,
            this.distanceMeters,
            this.isTeamCaptain,
            this.userId,
            completingTripUUID
        )
    }

    fun contentValues(): ContentValues {
        val values = ContentValues()
        values.put("segmentUUID", segmentUUID)
        values.put("eventUUID", eventUUID)
        values.put("raceUUID", raceUUID)
        values.put("fullName", fullName)
        values.put("type", type)
        // Status is stored by enum name, so renaming a VirtualRaceSegmentStatus constant changes
        // the stored text.
        values.put("status", status.name)
        values.put("position", position)
        values.put("distanceMeters", distanceMeters)
        // userId and tripUUID are nullable, so a segment that is not completed can write null into
        // these columns.
        values.put("userId", userId)
        values.put("tripUUID", tripUUID)
        values.put("lastUpdated", Date().time)
        values.put("isTeamCaptain", isTeamCaptain)
        return values
    }
}
