package com.ixmevel.callevel.settings.activity.audioCueVoice

import android.content.Context
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings
import kotlin.jvm.JvmStatic

/**
 * Handle filtering the list used in the "Voice" field in Audio Cue Settings
 *
 * If the locale is Hindi, remove all languages and voices except TTS system
 * If the locale is English, remove the English Kat voice
 * Otherwise, remove TTS system from the list
 */
interface AudioCueVoiceListFilterer {
    /**
     * result of a filter operation
     * entryValues filtered values of the voice options
     * entries filtered display names of the voice options
     * selectedIndex index into entryValues of the currently selected audio cue voice
     */
    data class Result(val entryValues: List<String>, val entries: List<String>, val selectedIndex: Int)

    /**
     * Besides returning the lists, filter() may overwrite audioCueSettings.selectedAudioCueVoice
     * when the stored voice is removed from the list.
     */
    fun filter(): Result

    companion object {
        @JvmStatic
        fun newInstance(context: Context): AudioCueVoiceListFilterer {
            // All three inputs come from the application context, not from the context the caller
            // passed in.
            val resources = context.applicationContext.resources
            val audioCueSettings = AudioCueSettings.newInstance(context.applicationContext)
            val locale = LocaleFactory.provider(context.applicationContext).systemLocale
            return AudioCueVoiceListFiltererImpl(resources, audioCueSettings, locale)
        }
    }
}
