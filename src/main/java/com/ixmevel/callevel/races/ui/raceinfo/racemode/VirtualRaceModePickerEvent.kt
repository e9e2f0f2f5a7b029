/*
 * Defines the closed set of events for the race mode picker in three sealed subgroups: View,
 * AudioCueFetchEvent and ViewModel. Because the nesting is sealed, a when over the base type or
 * over any subgroup can be exhaustive without an else branch.
 */
package com.ixmevel.callevel.races.ui.raceinfo.racemode

import android.content.ServiceConnection

sealed class VirtualRaceModePickerEvent {
    sealed class View : VirtualRaceModePickerEvent() {
        object OnViewCreated : View()
        data class ToggleRaceModeSwitch(val on: Boolean) : View()
    }

    sealed class AudioCueFetchEvent : VirtualRaceModePickerEvent() {
        object StartedFetching : AudioCueFetchEvent()
        object CompletedFetching : AudioCueFetchEvent()
    }

    sealed class ViewModel : VirtualRaceModePickerEvent() {
        object RequestRaceModeIntro : ViewModel()
        object RaceModeNeedsFetch : ViewModel()
        object RaceModeDoesNotNeedFetch : ViewModel()
        object StartedFetchingRaceModeFiles : ViewModel()
        object CompletedFetchingRaceModeFiles : ViewModel()
        object ErrorFetchingRaceModeFiles : ViewModel()
        object StartedDeletingRaceModeFiles : ViewModel()
        object CompletedDeletingRaceModeFiles : ViewModel()

        /**
         * Carries the ServiceConnection itself, so the receiver can bind and later unbind with the
         * same object, which unbindService requires.
         */
        data class RequestBindToRaceModeAudioCueService(val serviceConnection: ServiceConnection) : ViewModel()
        data class RequestUnbindToRaceModeAudioCueService(val serviceConnection: ServiceConnection) : ViewModel()
    }
}
