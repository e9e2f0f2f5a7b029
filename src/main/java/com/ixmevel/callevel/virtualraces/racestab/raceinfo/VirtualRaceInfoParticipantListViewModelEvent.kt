/*
 * Sealed base for events the participant list view model emits.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

sealed class VirtualRaceInfoParticipantListViewModelEvent
