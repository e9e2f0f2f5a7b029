/*
 * These are the loading signals sent on events: StartedLoadingData when a load is subscribed, and
 * CompletedLoadingData after it succeeds or fails.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

sealed class VirtualRaceInfoParticipantListViewModelEvent

object StartedLoadingData : VirtualRaceInfoParticipantListViewModelEvent()
object CompletedLoadingData : VirtualRaceInfoParticipantListViewModelEvent()
