/*
 * A participant row with a full name, whose self flag is always passed to the base as true.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

data class IndividualParticipantItem(
  val fullName: String,
  override val status: VirtualRaceParticipantStatus,
  override val lengthMeters: Long,
  override val tripUUID: String?,
): VirtualRaceInfoParticipantItem(true, status, lengthMeters, tripUUID)
