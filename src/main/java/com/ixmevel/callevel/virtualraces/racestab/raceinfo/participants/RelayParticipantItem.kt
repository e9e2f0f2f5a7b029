package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

/**
 * [VirtualRaceInfoParticipantItem] for relay race participants
 *
 * @param firstName user first name
 * @param lastName last name
 * @param isTeamCaptain if the user is the team captain
 * @param segmentPosition relay segment assignment
 * @param self if the participant is the current user
 * @param status participant status for this race item
 * @param lengthMeters race distance to complete
 */
data class RelayParticipantItem(
    val firstName: String?,
    val lastName: String?,
    override val self: Boolean,
    val isTeamCaptain: Boolean,
    val segmentPosition: Int,
    override val status: VirtualRaceParticipantStatus,
    override val lengthMeters: Long,
    override val tripUUID: String?
) : VirtualRaceInfoParticipantItem(
    self = self,
    status = status,
    lengthMeters = lengthMeters,
    tripUUID = tripUUID
) {
    /**
     * A relay segment counts as assigned unless its status is NONE or INVITE. The view holder uses
     * this to show either the participant's name or the unassigned segment placeholder.
     */
    val isAssignedToSegment: Boolean
        get() = status != VirtualRaceParticipantStatus.NONE && status != VirtualRaceParticipantStatus.INVITE
}
