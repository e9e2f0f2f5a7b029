/*
 * Sealed events for an audio cue list, split into ViewModel and View branches so a `when` over
 * either branch can be exhaustive without an else case.
 */
package com.ixmevel.callevel.settings.activity

sealed class AudioCueListEvent {

    sealed class ViewModel() : AudioCueListEvent() {

        data class UpdateAudioCueList(
            val audioCueSetEntryValuesList : ArrayList<String>,
            val audioCueSetEntriesList : ArrayList<String>,
            val defaultSelectedId : Int) : ViewModel()
    }

    sealed class View() : AudioCueListEvent() {

        data class OnAudioItemClicked(
            val selectedAudioKey : String,
            val selectedAudioValue : String) : View()

        /**
         * The locale flag is the only data a fetch request carries.
         */
        data class FetchAudioCueList(val isLocaleEnglish : Boolean) : View()
    }
}
