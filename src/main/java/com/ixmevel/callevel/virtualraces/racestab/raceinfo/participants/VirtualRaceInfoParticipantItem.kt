package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

/**
 * Participant generic type of [VirtualRaceInfoItem] to handle both individual and relay styles
 *
 * @param self if the participant is the current user
 * @param status participant status for this race item
 * @param lengthMeters race distance to complete
 */
sealed class VirtualRaceInfoParticipantItem(
    open val self: Boolean,
    open val status: VirtualRaceParticipantStatus,
    open val lengthMeters: Long,
    open val tripUUID: String?
) : VirtualRaceInfoItem()
