/*
 * Lists the closed set of events for the virtual race mode picker: singleton objects mark fetch or
 * delete progress and whether a fetch is needed, while bind and unbind requests carry a
 * ServiceConnection.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.ServiceConnection

sealed class VirtualRaceModePickerViewModelEvent {

    object StartedDeletingRaceModeFiles: VirtualRaceModePickerViewModelEvent()
    object CompletedDeletingRaceModeFiles: VirtualRaceModePickerViewModelEvent()
    object StartedFetchingRaceModeFiles: VirtualRaceModePickerViewModelEvent()
    object CompletedFetchingRaceModeFiles: VirtualRaceModePickerViewModelEvent()
    object ErrorFetchingRaceModeFiles: VirtualRaceModePickerViewModelEvent()

    object RaceModeNeedsFetch: VirtualRaceModePickerViewModelEvent()
    object RaceModeDoesNotNeedFetch: VirtualRaceModePickerViewModelEvent()

    /**
     * As data classes, two requests holding the same ServiceConnection compare equal.
     */
    data class RequestBindToRaceModeAudioCueService(val serviceConnection: ServiceConnection) : VirtualRaceModePickerViewModelEvent()
    data class RequestUnbindToRaceModeAudioCueService(val serviceConnection: ServiceConnection) : VirtualRaceModePickerViewModelEvent()
    object RequestRaceModeIntro : VirtualRaceModePickerViewModelEvent()

}
