/*
 * Models a relay race split into team segments, giving each registrant their own segment's
 * distance and replacing segments by returning new copies. RelayRegisteredEvent completes a
 * segment, passes it to updateWithSegment, then checks the returned segments for completion.
 */
package com.ixmevel.callevel.virtualraces.model

/**
 * Individual Relay-styled race. A Relay race is different than a standard race in that each
 * registration within the race is also a portion of the whole team.
 */
data class RelayVirtualRace(
    override val uuid: String,
    override val eventUUID: String,
    override val name: String,
    override val startDate: Long?,
    override val endDate: Long?,
    override val distanceMeters: Long,
    val segments: List<VirtualRaceSegment>,
    override val resultsUrl: String?,
    override val raceModeAudioStatus: RaceModeAudioStatus
): VirtualRace(uuid, eventUUID, name, startDate, endDate, distanceMeters, resultsUrl, RaceModeAudioStatus.Unsupported) {

    override fun raceDistanceMeters(event: RegisteredEvent) : Long {
        return if (event is RelayRegisteredEvent) {
            // Uses the distance of the registrant's own segment, falling back to the whole race
            // distance when no segment UUID matches.
            segments.firstOrNull { it.segmentUUID == event.segmentUUID }?.distanceMeters ?: distanceMeters
        } else {
            distanceMeters
        }
    }

    fun updateWithSegment(segment: VirtualRaceSegment) : RelayVirtualRace {
        // Drops any segment with the same UUID and appends the new one, so order changes; an
        // unmatched segment grows the list.
        val updatedSegments = segments.filter { it.segmentUUID != segment.segmentUUID }.toMutableList().apply {
            add(segment)
        }

        return RelayVirtualRace(
            uuid = uuid,
            eventUUID = eventUUID,
            name = name,
            startDate = startDate,
            endDate = endDate,
            distanceMeters = distanceMeters,
            segments = updatedSegments,
            resultsUrl = resultsUrl,
            raceModeAudioStatus = raceModeAudioStatus
        )
    }

    companion object {
        private const val serialVersionUID = -14726L
    }
}
