/*
 * These view events are passed to initialize; OnViewCreated makes the view model load
 * participants.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

sealed class VirtualRaceParticipantInfoListViewEvent

object OnViewCreated : VirtualRaceParticipantInfoListViewEvent()
