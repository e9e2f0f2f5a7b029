/*
 * Holds one segment of a race, linked to its event and race by UUID, with the runner's name,
 * status, position and distance. completeWithTrip returns a copy marked COMPLETED with the trip
 * linked and leaves the original unchanged. contentValues flattens a segment into a row for
 * storage.
 */
package com.ixmevel.callevel.virtualraces.model

import android.content.ContentValues
import java.io.Serializable
import java.util.Date

data class VirtualRaceSegment(
    val segmentUUID: String,
    val eventUUID: String,
    val raceUUID: String,
    val firstName: String?,
    val lastName: String?,
    val type: String,
    val status: VirtualRaceSegmentStatus,
    val position: Int,
    val distanceMeters: Long,
    val isTeamCaptain: Boolean,
    val userId: Int?,
    val tripUUID: String?
) : Serializable {
    companion object {
        private const val serialVersionUID = -23L
    }

    /**
     * Builds a new instance in which every other field carries over, the same result as
     * copy(status = COMPLETED, tripUUID = tripUUID). Any earlier tripUUID is replaced.
     */
    fun completeWithTrip(tripUUID: String): VirtualRaceSegment {
        // set the segment to complete
        return VirtualRaceSegment(
            segmentUUID = segmentUUID,
            eventUUID = eventUUID,
            raceUUID = raceUUID,
            firstName = firstName,
            lastName = lastName,
            type = type,
            status = VirtualRaceSegmentStatus.COMPLETED,
            position = position,
            distanceMeters = distanceMeters,
            isTeamCaptain = isTeamCaptain,
            userId = userId,
            tripUUID = tripUUID
        )
    }

    fun contentValues(): ContentValues {
        val contentValues = ContentValues()

        contentValues.put("segmentUUID", segmentUUID)
        contentValues.put("eventUUID", eventUUID)
        contentValues.put("raceUUID", raceUUID)
        contentValues.put("firstName", firstName)
        contentValues.put("lastName", lastName)
        contentValues.put("type", type)
        // Status is stored by its enum name, for example COMPLETED, which fromString can read back
        // regardless of case.
        contentValues.put("status", status.name)
        contentValues.put("position", position)
        contentValues.put("distanceMeters", distanceMeters)
        contentValues.put("userId", userId)
        contentValues.put("tripUUID", tripUUID)
        // lastUpdated is stamped with the current epoch milliseconds on each call rather than
        // taken from the segment.
        contentValues.put("lastUpdated", Date().time)
        contentValues.put("isTeamCaptain", isTeamCaptain)

        return contentValues
    }
}
