/*
 * The sealed base for participant rows, whose subtypes override its open fields with constructor
 * properties.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

sealed class VirtualRaceInfoParticipantItem(
  open val self: Boolean,
  open val status: VirtualRaceParticipantStatus,
  open val lengthMeters: Long,
  open val tripUUID: String?,
): VirtualRaceInfoItem()
