/*
 * Sealed root type for events sent from the participant info list view.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

sealed class VirtualRaceParticipantInfoListViewEvent
