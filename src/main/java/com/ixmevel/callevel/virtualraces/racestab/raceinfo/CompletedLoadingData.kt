/*
 * A stateless singleton subtype of VirtualRaceInfoParticipantListViewModelEvent carrying no data.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

object CompletedLoadingData: VirtualRaceInfoParticipantListViewModelEvent()
