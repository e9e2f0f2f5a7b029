package com.ixmevel.callevel.virtualraces.model

import android.content.ContentValues

/**
 * Registered Event with the race being specifically a relay race. This is similar to the base
 * `RegisteredEvent` class but packages up the relay information into a race model for easy access.
 */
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
    override val completionDate: Long?,
    override val eventType: EventType = EventType.VIRTUAL,
    override val participantUrl: String? = null,
    override val eventDetailsUrl: String? = null,
    ): RegisteredEvent(uuid, externalEventUuid, name, logo, status, subEventName, listOf(race), primaryColor, registrationUrl, completionDate, eventType, participantUrl, eventDetailsUrl) {

    /**
     * Adds the relay-only columns on top of the base event's values. Null team URLs are written as
     * null values.
     */
    override fun contentValues(): ContentValues {
        val contentValues = super.contentValues()

        contentValues.apply {
            put("segmentUUID", segmentUUID)
            put("teamName", teamName)
            put("manageTeamUrl", manageTeamUrl)
            put("joinTeamUrl", teamJoinUrl)
        }

        return contentValues
    }

    /**
     * Whether the segment of the team, specific to the user who registered, is completed
     */
    @Suppress("unused")
    fun isOwnSegmentComplete(): Boolean {
        // If no segment matches segmentUUID, the status is null and the result is false.
        val userSegmentStatus = race.segments.firstOrNull {
            it.segmentUUID == segmentUUID
        }?.status

        return userSegmentStatus == VirtualRaceSegmentStatus.COMPLETED
    }

    /**
     * Completes the registrant's own segment. Teammates' segments go through
     * updateWithCompletedTripAndSegment.
     */
    fun updateWithCompletedTrip(tripUUID: String): RelayRegisteredEvent = updateWithCompletedTripAndSegment(tripUUID, segmentUUID)

    /**
     * Updates the event with the changes to a segment through a change in the Completed Trip.
     *
     * @param tripUUID UUID of the completed trip that corresponds to this segment
     * @param completedSegmentUUID UUID of the Segment we want to update. This could be the user's registered
     * segment or another teammate's segment.
     *
     * If every segment of the race is completed afterwards, the status becomes Completed and the
     * completion date is set to the current time. If no segment matches, this event is returned unchanged.
     */
    fun updateWithCompletedTripAndSegment(tripUUID: String, completedSegmentUUID: String): RelayRegisteredEvent {
        // Only the first segment with a matching UUID is completed.
        val completedSegment = race.segments.firstOrNull {
            it.segmentUUID == completedSegmentUUID
        }?.completeWithTrip(tripUUID)

        return if (completedSegment != null) {
            val updatedRace = race.updateWithSegment(completedSegment)
            // The list cannot be empty here, because a matching segment was found. So all() only
            // passes when every segment, including teammates', is completed.
            val allCompleted = updatedRace.segments.all { it.status == VirtualRaceSegmentStatus.COMPLETED }
            // An incomplete race keeps its current status, so this never moves an event out of
            // COMPLETED.
            val newStatus = if (allCompleted) EventRegistrationStatus.COMPLETED else status

            RelayRegisteredEvent(
                uuid = uuid,
                externalEventUuid = externalEventUuid,
                name = name,
                logo = logo,
                status = newStatus,
                subEventName = subEventName,
                race = updatedRace,
                primaryColor = primaryColor,
                registrationUrl = registrationUrl,
                manageTeamUrl = manageTeamUrl,
                teamJoinUrl = teamJoinUrl,
                segmentUUID = segmentUUID,
                teamName = teamName,
                completionDate = when(newStatus) {
                    // The date is reset to now on every update that leaves the race completed,
                    // including repeat calls for an already completed event.
                    EventRegistrationStatus.COMPLETED -> System.currentTimeMillis()
                    else -> completionDate
                },
                eventType = eventType,
                participantUrl = participantUrl,
                eventDetailsUrl = eventDetailsUrl
            )
        } else {
            // If no segment matches, the same instance is returned and nothing changes.
            this
        }
    }

    companion object {
        /**
         * Changing this value stops previously serialized instances from deserializing.
         */
        private const val serialVersionUID = -78L
    }
}
