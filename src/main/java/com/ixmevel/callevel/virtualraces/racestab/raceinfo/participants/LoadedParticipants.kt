package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

/**
 * Event identifying that participants have been loaded
 *
 * @param participants participant list items loaded
 */
data class LoadedParticipants(val participants: List<VirtualRaceInfoItem>) : VirtualRaceInfoParticipantListViewModelEvent()
