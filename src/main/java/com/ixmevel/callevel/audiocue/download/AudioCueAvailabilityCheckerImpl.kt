/*
 * Decides whether the selected audio cue set is usable now, from the chosen set name in user
 * settings and the app locale. Sets that need no download count as available at once; any other
 * choice counts as available only if a marker mp3 exists under the downloaded-cue URI.
 */
package com.ixmevel.callevel.audiocue.download

import com.ixmevel.callevel.audiocue.AudioCuePathGenerator
import com.ixmevel.callevel.util.filemanagement.FileManager
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.settings.UserSettings
import java.util.Locale

class AudioCueAvailabilityCheckerImpl(
    private val audioCuePathGenerator: AudioCuePathGenerator,
    private val userSettings: UserSettings,
    private val localeProvider: LocaleProvider,
    private val fileManager: FileManager,
    private val selectedAudioCuePreferenceKey: String,
    private val defaultAudioCueSetPreferenceValue: String,
    private val englishKatAudioCueSetPreferenceValue: String
) : AudioCueAvailabilityChecker {

    override val available: Boolean
        get() = !checkNeedsDownload()

    private fun checkNeedsDownload() : Boolean {
        // A missing preference reads as an empty string, which is handled like the default set.
        val selectedAudioCueSetName = userSettings.getString(selectedAudioCuePreferenceKey, "")
        val appLocale = localeProvider.getAppLocale()
        // Example: an en-GB locale with the default set fails the first branch on country and
        // reaches the file check, while en-US returns false here.
        return when {
            // The default set in non-UK English and the English Kat set need no download
            (selectedAudioCueSetName.isEmpty() || selectedAudioCueSetName == defaultAudioCueSetPreferenceValue) &&
                appLocale.language == Locale.ENGLISH.language && appLocale.country != Locale.UK.country -> false
            selectedAudioCueSetName == englishKatAudioCueSetPreferenceValue -> false
            else -> !fileManager.fileExists(audioCuePathGenerator.generateUriForDownloadedAudioCues() + AUDIO_CUE_TEST_PATH)
        }
    }

    companion object {
        private const val AUDIO_CUE_TEST_PATH = "activity_started.mp3"
    }
}
