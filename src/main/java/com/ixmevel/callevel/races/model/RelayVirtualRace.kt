package com.ixmevel.callevel.races.model

import java.io.Serializable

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
) : VirtualRace(uuid, eventUUID, name, startDate, endDate, distanceMeters, resultsUrl, RaceModeAudioStatus.Unsupported), Serializable {
    companion object {
        private const val serialVersionUID = -14726L
    }

    override fun raceDistanceMeters(event: RegisteredEvent): Long {
        return when (event) {
            is RelayRegisteredEvent -> {
                // Only a RelayRegisteredEvent names a segment, so only then is the runner's share
                // of the relay used, matched by segmentUUID.
                val myCurrentSegment = segments.firstOrNull {
                    event.segmentUUID == it.segmentUUID
                }
                // If no segment matches, the whole race distance is returned rather than failing.
                myCurrentSegment?.distanceMeters ?: distanceMeters
            }
            else -> {
                distanceMeters
            }
        }
    }

    /**
     * Creates a copy of the race with the new segment, all others from
     * the original are also carried forward to result in a new RelayVirtualRace
     * which can be held onto and has the new segment updated.
     *
     * @param [updatedSegment] The segment which was just updated
     * @return [RelayVirtualRace] The new race with the segment updated
     */
    fun updateWithSegment(updatedSegment: VirtualRaceSegment): RelayVirtualRace {
        // Every segment with the updated UUID is dropped, so duplicates collapse into the one
        // passed in. An unseen UUID just adds a segment.
        val updatedSegmentsWithNewSegment = segments
            .filterNot { it.segmentUUID == updatedSegment.segmentUUID }
            .toMutableList()
        // Appended last, so list order may change; position is not touched.
        updatedSegmentsWithNewSegment.add(updatedSegment)

        return RelayVirtualRace(
            uuid = this.uuid,
            eventUUID = this.eventUUID,
            name = this.name,
            startDate = this.startDate,
            endDate = this.endDate,
            distanceMeters = this.distanceMeters,
            segments = updatedSegmentsWithNewSegment,
            resultsUrl = this.resultsUrl,
            raceModeAudioStatus = this.raceModeAudioStatus
        )
    }
}
