package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

/**
 * [VirtualRaceInfoParticipantItem] for individual race participants
 *
 * @param fullName user full name
 * @param status participant status for this race item
 * @param lengthMeters race distance to complete
 */
data class IndividualParticipantItem(
    val fullName: String,
    override val status: VirtualRaceParticipantStatus,
    override val lengthMeters: Long,
    override val tripUUID: String?
) : VirtualRaceInfoParticipantItem(
    self = true,
    status = status,
    lengthMeters = lengthMeters,
    tripUUID = tripUUID
)
