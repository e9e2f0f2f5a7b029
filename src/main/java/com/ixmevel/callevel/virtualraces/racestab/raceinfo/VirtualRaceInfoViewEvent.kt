/*
 * Lists the inputs the race-info screen sends to VirtualRaceInfoViewModel: lifecycle changes, a
 * refresh, a start request and its confirmation; processViewEvent maps each one to a single
 * action.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

sealed class VirtualRaceInfoViewEvent {
    object VirtualRaceInfoViewCreated : VirtualRaceInfoViewEvent()
    object VirtualRaceInfoViewInForeground : VirtualRaceInfoViewEvent()
    object VirtualRaceInfoViewInBackground : VirtualRaceInfoViewEvent()
    object VirtualRaceRefresh : VirtualRaceInfoViewEvent()

    object StartNowRequestReceived : VirtualRaceInfoViewEvent()
    data class StartTripConfirmed(val supportsRaceMode: Boolean) : VirtualRaceInfoViewEvent()

    object UnsupportedViewEvent : VirtualRaceInfoViewEvent()
}
