/*
 * Groups the audio cue voice list's events into two sealed branches: View events ask for the list
 * or report a tapped voice, and the ViewModel event carries a new list of items.
 */
package com.ixmevel.callevel.settings.activity.audioCueVoice

import com.ixmevel.callevel.settings.activity.audioCueVoice.adapter.AudioCueVoiceItem

/**
 * Being sealed, a when over these events can be checked for exhaustiveness.
 */
sealed class AudioCueVoiceSettingsListEvent {

    sealed class View : AudioCueVoiceSettingsListEvent() {
        data object FetchAudioCueVoiceList : View()

        data class OnAudioCueVoiceItemClicked(val selectedVoiceInternalId: String,
                                              val selectedVoiceAnalyticsName: String,
                                              val voiceSelectionHandler: AudioCueVoiceSelectionHandler) : View()
    }

    sealed class ViewModel : AudioCueVoiceSettingsListEvent() {
        data class UpdateAudioCueVoiceList(
            val audioCueVoiceList: List<AudioCueVoiceItem>
        ) : ViewModel()
    }

}
