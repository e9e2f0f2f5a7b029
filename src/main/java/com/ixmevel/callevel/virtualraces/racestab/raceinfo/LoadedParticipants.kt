/*
 * An event carrying a list of race-info items, which may mix participant rows and call-to-action
 * entries.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

data class LoadedParticipants(
    val participants: List<VirtualRaceInfoItem>
): VirtualRaceInfoParticipantListViewModelEvent()
