/*
 * A team-member row with optional first and last names, a captain flag and a segment position,
 * passing self, status, length and trip to the base.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

data class RelayParticipantItem(
  val firstName: String?,
  val lastName: String?,
  override val self: Boolean,
  val isTeamCaptain: Boolean,
  val segmentPosition: Int,
  override val status: VirtualRaceParticipantStatus,
  override val lengthMeters: Long,
  override val tripUUID: String?
) : VirtualRaceInfoParticipantItem(self, status, lengthMeters, tripUUID) {
  /**
   * True for any status other than NONE or INVITE.
   */
  val isAssignedToSegment: Boolean
    get() = status != VirtualRaceParticipantStatus.NONE && status != VirtualRaceParticipantStatus.INVITE
}
