/*
 * Builds the voice list for the audio cue settings screen from two resource arrays, stored values
 * and display names, that are matched by position. It trims both lists in step according to the
 * system locale captured at construction. filter() also rewrites the stored voice in
 * AudioCueSettings when the locale rules drop it, so calling it changes settings as well as
 * returning a result.
 */
package com.ixmevel.callevel.settings.activity.audioCueVoice

import android.content.res.Resources
import com.ixmevel.callevel.core.extensions.isEnglish
import com.ixmevel.callevel.preference.data.AudioVoice
import com.ixmevel.callevel.preference.data.prefKey
import com.ixmevel.callevel.preference.locale.AppLanguage
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings
import com.ixmevel.callevel.ui.R
import java.util.Locale

class AudioCueVoiceListFiltererImpl(
    private val resources: Resources,
    private val audioCueSettings: AudioCueSettings,
    private val locale: Locale
) :
    AudioCueVoiceListFilterer {

    /**
     * Keeps only the TTS system voice in both lists. Its display name is read from the same
     * position before anything is removed. If the key is absent, neither the lists nor the setting
     * change.
     */
    private fun MutableList<String>.filterForHindiLocale(entries: MutableList<String>) {
        val ttsSystemVoicePrefKey = AudioVoice.TTS_SYSTEM_VOICE.prefKey
        val ttsSystemVoicePosition = indexOf(ttsSystemVoicePrefKey)

        if (ttsSystemVoicePosition >= 0) {
            val ttsSystemVoiceEntry = entries[ttsSystemVoicePosition]
            retainAll(setOf(ttsSystemVoicePrefKey))
            entries.retainAll(setOf(ttsSystemVoiceEntry))

            if (audioCueSettings.selectedAudioCueVoice != ttsSystemVoicePrefKey) {
                // Only the TTS system voice is left, so make it the selected one
                audioCueSettings.selectedAudioCueVoice = ttsSystemVoicePrefKey
            }
        }
    }

    /**
     * Compares only the language code, so any Hindi region variant also matches.
     */
    private fun Locale.isHindi() = language == AppLanguage.HINDI.locale.language

    /**
     * Removes the Kat value and its display name by content, not by index. It then drops the "
     * (English)" suffix from every remaining display name.
     */
    private fun MutableList<String>.filterForEnglishLocale(entries: MutableList<String>) {
        remove(resources.getString(R.string.audioCueSetPreferenceEnglishKat))
        entries.remove(resources.getString(R.string.audioCueSetPreferenceEnglishKatDisplay))

        // Strip " (English)" from the display names
        entries.forEachIndexed { index, displayName ->
            entries[index] = displayName.replace(" (English)", "")
        }
    }

    /**
     * Removes the TTS system voice at one index from both lists. If it was the stored voice, the
     * setting falls back to AudioVoice.DEFAULT so it no longer points at a removed entry.
     */
    private fun MutableList<String>.removeTtsSystemVoice(entries: MutableList<String>) {
        val ttsSystemVoicePrefKey = AudioVoice.TTS_SYSTEM_VOICE.prefKey
        val ttsSystemVoicePosition = indexOf(ttsSystemVoicePrefKey)

        if (ttsSystemVoicePosition >= 0) {
            removeAt(ttsSystemVoicePosition)
            entries.removeAt(ttsSystemVoicePosition)

            if (audioCueSettings.selectedAudioCueVoice == ttsSystemVoicePrefKey) {
                audioCueSettings.selectedAudioCueVoice = AudioVoice.DEFAULT.prefKey
            }
        }
    }

    override fun filter(): AudioCueVoiceListFilterer.Result {
        val entryValues = resources.getStringArray(R.array.audioCueSetPreferenceValues).toMutableList()
        val entries = resources.getStringArray(R.array.settings_audioCueSetEntries).toMutableList()

        if (locale.isHindi()) {
            entryValues.filterForHindiLocale(entries)
        } else {
            if (locale.isEnglish()) {
                entryValues.filterForEnglishLocale(entries)
            }
            entryValues.removeTtsSystemVoice(entries)
        }

        // Read after the filters because they may have replaced the stored voice. For example,
        // values [a, tts, b] in a non-Hindi locale with tts stored become [a, b], and the setting
        // becomes the default key. The index is then that key's position, or 0 if it is not
        // listed.
        val selectedAudioCueVoice = audioCueSettings.selectedAudioCueVoice

        // If the voice isn't in the list, select the first value in the list
        val selectedIndex = if (entryValues.contains(selectedAudioCueVoice)) {
            entryValues.indexOf(selectedAudioCueVoice)
        } else {
            0
        }

        return AudioCueVoiceListFilterer.Result(entryValues, entries, selectedIndex)
    }
}
