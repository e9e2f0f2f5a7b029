package com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode

import android.content.ServiceConnection

/**
 * Events for the virtual race mode picker.
 */
sealed class VirtualRaceModePickerEvent {

    /**
     * Events that come from the View
     */
    sealed class View : VirtualRaceModePickerEvent() {
        object OnViewCreated : View()
        /**
         * The switch's new state as set by the user.
         */
        data class ToggleRaceModeSwitch(val on: Boolean) : View()
    }

    /**
     * Events that come from the ViewModel
     */
    sealed class ViewModel : VirtualRaceModePickerEvent() {
        object StartedDeletingRaceModeFiles : ViewModel()
        object CompletedDeletingRaceModeFiles : ViewModel()
        object StartedFetchingRaceModeFiles : ViewModel()
        object CompletedFetchingRaceModeFiles : ViewModel()
        object ErrorFetchingRaceModeFiles : ViewModel()
        object RaceModeNeedsFetch : ViewModel()
        object RaceModeDoesNotNeedFetch : ViewModel()
        /**
         * The connection is carried so the view binds with it. Android's unbindService needs the
         * same instance that was bound, so the unbind request should pass this one.
         */
        data class RequestBindToRaceModeAudioCueService(val serviceConnection: ServiceConnection): ViewModel()
        data class RequestUnbindToRaceModeAudioCueService(val serviceConnection: ServiceConnection) : ViewModel()
        object RequestRaceModeIntro : ViewModel()
    }

    /**
     * Events telling whether race mode audio cue fetching is in progress.
     */
    sealed class AudioCueFetchEvent : VirtualRaceModePickerEvent() {
        object StartedFetching : AudioCueFetchEvent()
        object CompletedFetching : AudioCueFetchEvent()
    }
}
