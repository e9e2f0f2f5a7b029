/*
 * A stateless singleton subtype of VirtualRaceParticipantInfoListViewEvent carrying no data.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

object OnViewCreated: VirtualRaceParticipantInfoListViewEvent()
