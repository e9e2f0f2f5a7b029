/*
 * Represents a user's place on a relay team: one race split into segments, with segmentUUID naming
 * the user's own segment. Completion flows through updateWithCompletedTripAndSegment, which marks
 * one segment done with a trip and rebuilds the race. It promotes the whole event to COMPLETED
 * only when every segment is complete. The receiver is never changed; a new instance is returned.
 * contentValues extends the base row with the team fields.
 */
package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.virtualraces.model.RelayVirtualRace
import com.ixmevel.callevel.virtualraces.model.VirtualRaceSegmentStatus
import android.content.ContentValues

data class RelayVirtualEvent(
    override val uuid: String,
    override val externalEventUuid: String,
    override val name: String,
    override val logo: String,
    override val status: VirtualEventRegistrationStatus,
    override val subEventName: String,
    val race: RelayVirtualRace,
    override val primaryColor: String,
    override val registrationUrl: String? = null,
    val manageTeamUrl: String? = null,
    val teamJoinUrl: String? = null,
    val segmentUUID: String,
    val teamName: String,
    override val completionDate: Long?
    ): VirtualEvent(uuid, externalEventUuid, name, logo, status, subEventName, listOf(race), primaryColor, registrationUrl, completionDate) {
    companion object {
        private const val serialVersionUID = -78L

    }

    /**
     * Returns false when no segment matches segmentUUID, since null never equals COMPLETED.
     */
    fun isOwnSegmentComplete(): Boolean =
        race.segments.firstOrNull { it.segmentUUID == segmentUUID }?.status == VirtualRaceSegmentStatus.COMPLETED

    fun updateWithCompletedTrip(tripUUID: String): RelayVirtualEvent {
        return updateWithCompletedTripAndSegment(tripUUID, segmentUUID)
    }

    fun updateWithCompletedTripAndSegment(tripUUID: String, completedSegmentUUID: String): RelayVirtualEvent {
        // An unknown segment id is a no-op: the same instance comes back, not a copy.
        val existingSegment = race.segments.firstOrNull { it.segmentUUID == completedSegmentUUID } ?: return this
        val completedSegment = existingSegment.completeWithTrip(tripUUID)
        val updatedRace = race.updateWithSegment(completedSegment)
        val allSegmentsComplete = updatedRace.segments.all { it.status == VirtualRaceSegmentStatus.COMPLETED }
        val updatedEventStatus = if (allSegmentsComplete) VirtualEventRegistrationStatus.COMPLETED else status
        // With three segments, completing the last open one sets COMPLETED and stamps the current
        // time. Completing the first of three keeps the prior status and completion date. Once all
        // segments are complete, each further call stamps the time again.
        val completionDate = if (updatedEventStatus == VirtualEventRegistrationStatus.COMPLETED) System.currentTimeMillis() else completionDate
        return RelayVirtualEvent(
            uuid = uuid,
            externalEventUuid = externalEventUuid,
            name = name,
            logo = logo,
            status = updatedEventStatus,
            subEventName = subEventName,
            race = updatedRace,
            primaryColor = primaryColor,
            registrationUrl = registrationUrl,
            manageTeamUrl = manageTeamUrl,
            teamJoinUrl = teamJoinUrl,
            segmentUUID = segmentUUID,
            teamName = teamName,
            completionDate = completionDate
        )
    }

    override fun contentValues(): ContentValues {
        val values = super.contentValues()

        // The join link is stored under the key joinTeamUrl rather than teamJoinUrl, and null
        // links are written as null values.
        values.put("segmentUUID", segmentUUID)
        values.put("teamName", teamName)
        values.put("manageTeamUrl", manageTeamUrl)
        values.put("joinTeamUrl", teamJoinUrl)
        return values
    }
}
