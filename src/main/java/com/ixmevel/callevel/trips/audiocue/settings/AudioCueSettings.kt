package com.ixmevel.callevel.trips.audiocue.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.data.AudioSetting
import com.ixmevel.callevel.preference.data.AudioVoice
import com.ixmevel.callevel.preference.data.prefKey

/**
 * The user's audio cue settings: whether cues play, the voice, which stats they speak and how
 * often (every so many minutes and/or every so much distance), as the settings screens store them.
 */
class AudioCueSettings private constructor(
    private val context: Context,
    private val preferences: SharedPreferences
) {

    var isAudioCueEnabled: Boolean
        get() = preferences.getBoolean(key(R.string.audioCueEnabledKey), true)
        set(enabled) = preferences.edit().putBoolean(key(R.string.audioCueEnabledKey), enabled).apply()

    /** The pref key of the selected voice; empty while none was chosen. */
    var selectedAudioCueVoice: String
        get() = preferences.getString(key(R.string.audioCueSetPreferenceKey), "") ?: ""
        set(voice) = preferences.edit().putString(key(R.string.audioCueSetPreferenceKey), voice).apply()

    /** No voice stored, or the default voice set. */
    val isDefaultAudioCueVoiceSelected: Boolean
        get() = selectedAudioCueVoice.isEmpty() ||
                selectedAudioCueVoice == context.getString(R.string.audioCueSetPreferenceDefault)

    val isTtsSystemAudioCueVoiceSelected: Boolean
        get() = selectedAudioCueVoice == AudioVoice.TTS_SYSTEM_VOICE.prefKey

    val isAudioCueAverageHeartRateStatEnabled: Boolean
        get() = flag(R.string.audioCueAverageHeartRateEnabledKey, false)

    val isAudioCueAverageHeartRateZoneStatEnabled: Boolean
        get() = flag(R.string.audioCueAverageHeartrateZoneEnabledKey, false)

    val isAudioCueCurrentHeartRateStatEnabled: Boolean
        get() = flag(R.string.audioCueCurrentHeartrateEnabledKey, false)

    val isAudioCueCurrentPaceStatEnabled: Boolean
        get() = flag(R.string.audioCueCurrentPaceEnabledKey, false)

    val isAudioCueCurrentSpeedStatEnabled: Boolean
        get() = flag(R.string.audioCueCurrentSpeedEnabledKey, false)

    val isAudioCueCurrentSplitPaceStatEnabled: Boolean
        get() = flag(R.string.audioCueCurrentSplitPaceEnabledKey, false)

    val isAudioCueCurrentSplitSpeedStatEnabled: Boolean
        get() = flag(R.string.audioCueCurrentSplitSpeedEnabledKey, false)

    val isAudioCueAveragePaceStatEnabled: Boolean
        get() = flag(R.string.audioCueAveragePaceEnabledKey, true)

    val isAudioCueAverageSpeedStatEnabled: Boolean
        get() = flag(R.string.audioCueAverageSpeedEnabledKey, false)

    val isAudioCueDistanceStatEnabled: Boolean
        get() = flag(R.string.audioCueDistanceEnabledKey, true)

    val isAudioCueTimeStatEnabled: Boolean
        get() = flag(R.string.audioCueTimeEnabledKey, true)

    /** Minutes between cues; 0 for none. Stored as text, as the list preference keeps it. */
    val audioCueTimeTriggerRecurrenceValue: Int
        get() = (preferences.getString(key(R.string.timeTriggerTypeKey), "1") ?: "1").toInt()

    /** Distance units between cues; 0.0 for none. */
    val audioCueDistanceTriggerRecurrenceValue: Double
        get() = (preferences.getString(key(R.string.distanceTriggerTypeKey), "0.0") ?: "0.0").toDouble()

    /** A trigger counts only when its recurrence is above zero. */
    val audioCueSelectedTriggerTypeSetting: AudioSetting
        get() {
            val hasTimeTrigger = audioCueTimeTriggerRecurrenceValue > 0
            val hasDistanceTrigger = audioCueDistanceTriggerRecurrenceValue > 0.0
            return when {
                hasTimeTrigger && hasDistanceTrigger -> AudioSetting.TIME_AND_DISTANCE
                hasTimeTrigger -> AudioSetting.TIME
                hasDistanceTrigger -> AudioSetting.DISTANCE
                else -> AudioSetting.ON_DEMAND
            }
        }

    private fun key(@StringRes keyResId: Int): String = context.getString(keyResId)

    private fun flag(@StringRes keyResId: Int, default: Boolean): Boolean =
        preferences.getBoolean(key(keyResId), default)

    companion object {
        @JvmStatic
        fun newInstance(context: Context): AudioCueSettings {
            val appContext = context.applicationContext
            return AudioCueSettings(appContext, PreferenceManager.getDefaultSharedPreferences(appContext))
        }
    }
}
