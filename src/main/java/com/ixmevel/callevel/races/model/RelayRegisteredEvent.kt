/*
 * Models a relay registration, where the user belongs to a team and owns one segment of a single
 * relay race. The race goes to the base class as a one-element list, so the inherited date range
 * and expiry come from that race alone. Completing a trip returns a new copy with the segment,
 * race, status and completion date updated, and leaves the original instance unchanged.
 */
package com.ixmevel.callevel.races.model

import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import com.ixmevel.callevel.virtualraces.model.EventType
import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import android.content.ContentValues
import java.io.Serializable

data class RelayRegisteredEvent(
        override val uuid: String,
        override val externalEventUuid: String,
        override val name: String,
        override val logo: String? = null,
        override val status: EventRegistrationStatus,
        override val subEventName: String,
        val race: RelayVirtualRace,
        override val primaryColor: String,
        override val registrationUrl: String? = null,
        val manageTeamUrl: String? = null,
        val teamJoinUrl: String? = null,
        val segmentUUID: String,
        val teamName: String,
        override val completionDate: Long?,
        override val eventType: EventType = EventType.VIRTUAL,
        override val participantUrl: String? = null,
        override val eventDetailsUrl: String? = null
) : RegisteredEvent(uuid, externalEventUuid, name, logo, status, subEventName, listOf(race), primaryColor, registrationUrl, completionDate,
        eventType, participantUrl, eventDetailsUrl), Serializable {

    companion object {
        private const val serialVersionUID: Long = -78L
    }

    override fun contentValues(): ContentValues {
        val contestEntrantContentValues = super.contentValues()
        contestEntrantContentValues.apply {
            // Adds the relay columns to the base row; teamJoinUrl is stored under the key
            // joinTeamUrl.
            put("segmentUUID", segmentUUID)
            put("teamName", teamName)
            put("manageTeamUrl", manageTeamUrl)
            put("joinTeamUrl", teamJoinUrl)
        }
        return contestEntrantContentValues
    }

    fun isOwnSegmentComplete(): Boolean {
        // If no segment matches the user's own segmentUUID, the null status is not COMPLETED, so
        // the result is false.
        return race.segments.firstOrNull { segment ->
            segment.segmentUUID == segmentUUID
        }?.status == VirtualRaceSegmentStatus.COMPLETED
    }

    fun updateWithCompletedTrip(tripUUID: String): RelayRegisteredEvent {
        // Completes the user's own segment; the other method lets the caller name a different
        // segment.
        return updateWithCompletedTripAndSegment(tripUUID, this.segmentUUID)
    }

    fun updateWithCompletedTripAndSegment(tripUUID: String, completedSegmentUUID: String): RelayRegisteredEvent {
        val segment = race.segments.firstOrNull { segment ->
            segment.segmentUUID == completedSegmentUUID
        }

        // The event comes back unchanged when the segment is not in the race or when
        // completeWithTrip returns null.
        val updatedRegisteredEvent = if (segment != null) {
            val updatedSegment = segment.completeWithTrip(tripUUID)
            if (updatedSegment != null) {
                val updatedRace = race.updateWithSegment(updatedSegment)
                // Status becomes COMPLETED only when every segment in the updated race is
                // complete; otherwise the current status is kept. Example: with three segments of
                // which two are complete, completing the third gives COMPLETED.
                val status = if (updatedRace.segments.any { raceSegment ->
                            raceSegment.status != VirtualRaceSegmentStatus.COMPLETED
                        }) {
                    this.status
                } else EventRegistrationStatus.COMPLETED
                // completionDate is reset to the current time whenever the result is COMPLETED,
                // even when the event was already completed before this call.
                val completionDate = if (status == EventRegistrationStatus.COMPLETED) {
                    System.currentTimeMillis()
                } else {
                    this.completionDate
                }
                // copy rebuilds the base class with listOf(updatedRace), so the inherited races
                // list matches the new race.
                this.copy(race = updatedRace, status = status, completionDate = completionDate)
            } else {
                this
            }
        } else {
            this
        }

        return updatedRegisteredEvent
    }
}
