/*
 * Models a registration in a relay race, where the user owns one segment of a single
 * RelayVirtualRace and the base class sees that race as a one-item races list. contentValues adds
 * team and segment columns to the base row. Completing a segment returns a new copy: the segment
 * is marked done with a trip, swapped into the race, and the event becomes COMPLETED with a
 * timestamp once every segment is done.
 */
package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.virtualraces.model.EventRegistrationStatus
import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import android.content.ContentValues
import kotlin.collections.listOf

data class RelayRegisteredEvent(
    override val uuid: String,
    override val externalEventUuid: String,
    override val name: String,
    override val logo: String,
    override val status: EventRegistrationStatus,
    override val subEventName: String,
    val race: RelayVirtualRace,
    override val primaryColor: String,
    override val registrationUrl: String? = null,
    val manageTeamUrl: String? = null,
    val teamJoinUrl: String? = null,
    val segmentUUID: String,
    val teamName: String,
    override val completionDate: Long?
): RegisteredEvent(uuid, externalEventUuid, name, logo, status, subEventName, listOf(race), primaryColor, registrationUrl, completionDate) {

    companion object {
        private const val serialVersionUID = -78L
    }

    override fun contentValues(): ContentValues {
        return super.contentValues().apply {
            put("segmentUUID", segmentUUID)
            put("teamName", teamName)
            put("manageTeamUrl", manageTeamUrl)
            // The column is named joinTeamUrl even though the property is teamJoinUrl.
            put("joinTeamUrl", teamJoinUrl)
        }
    }

    /**
      * Retrieves userSegment with provided segmentUUID and returns whether it is completed
      */
    fun isOwnSegmentComplete(): Boolean {
        // Returns false when no segment matches segmentUUID, because the null status from
        // firstOrNull never equals COMPLETED.
        return race.segments.firstOrNull { it.segmentUUID == segmentUUID }?.status == VirtualRaceSegmentStatus.COMPLETED
    }

    /**
     * Returns this [RelayRegisteredEvent] with this [VirtualRaceSegment] updated with the given trip UUID
     * as its completed activity.
     */
    fun updateWithCompletedTrip(tripUUID: String): RelayRegisteredEvent {
        return updateWithCompletedTripAndSegment(tripUUID, segmentUUID)
    }

    /**
     * Returns this [RelayRegisteredEvent] with the given [VirtualRaceSegment] updated with the given trip UUID
     * as its completed activity.
     */
    fun updateWithCompletedTripAndSegment(tripUUID: String, completedSegmentUUID: String): RelayRegisteredEvent {
        // An unknown segment UUID leaves the event unchanged and returns this same instance.
        val targetSegment = race.segments.firstOrNull { it.segmentUUID == completedSegmentUUID } ?: return this

        val completedSegment = targetSegment.completeWithTrip(tripUUID)
        val updatedRace = race.updateWithSegment(completedSegment)
        val allCompleted = updatedRace.segments.all { it.status == VirtualRaceSegmentStatus.COMPLETED }
        // Otherwise the current status is kept, so this step never moves an event back out of
        // COMPLETED.
        val updatedStatus = if (allCompleted) EventRegistrationStatus.COMPLETED else status
        // Any call that ends in COMPLETED stamps the current time, even when the status was
        // already COMPLETED.
        val completionDate = if (updatedStatus == EventRegistrationStatus.COMPLETED) {
            System.currentTimeMillis()
        } else {
            completionDate
        }
        return copy(
            race = updatedRace,
            status = updatedStatus,
            completionDate = completionDate,
        )
    }

}
