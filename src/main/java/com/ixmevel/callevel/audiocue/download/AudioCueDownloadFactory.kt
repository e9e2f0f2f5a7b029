/*
 * Builds the audio cue download components from an Android context: a helper that pairs the
 * availability checker with a WorkManager-backed scheduler, plus the checker and downloader on
 * their own. The checker and downloader are created lazily inside @Synchronized methods and cached
 * in private fields, so all callers share one instance of each. The scheduler and helper are new
 * on each call. The worker reaches the downloader through this object, so it needs no context.
 */
package com.ixmevel.callevel.audiocue.download

import android.content.Context
import com.ixmevel.callevel.audiocue.AudioCueUriManagerWrapper
import com.ixmevel.callevel.util.download.LegacyOkhttpFileDownloader
import com.ixmevel.callevel.core.util.filemanagement.FileManagerFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.core.util.workmanager.WorkManagerWrapper

object AudioCueDownloadFactory {

    @JvmStatic
    fun helper(context: Context): AudioCueDownloadHelper {
        return AudioCueDownloadHelperImpl(
            availabilityChecker = availabilityChecker(context),
            downloadScheduler = scheduler(context)
        )
    }

    @Synchronized
    fun availabilityChecker(context: Context): AudioCueAvailabilityChecker {
        // The first call's context supplies the settings, locale, file manager and string
        // resources; later calls ignore their context and return the cached checker.
        return availabilityCheckerInstance ?: run {

            val availabilityChecker = AudioCueAvailabilityCheckerImpl(
                audioCuePathGenerator = AudioCueUriManagerWrapper(),
                userSettings = UserSettingsFactory.getInstance(context),
                localeProvider = LocaleFactory.provider(context),
                fileManager = FileManagerFactory.getInstance(context),
                selectedAudioCuePreferenceKey = context.getString(R.string.audioCueSetPreferenceKey),
                defaultAudioCueSetPreferenceValue = context.getString(R.string.audioCueSetPreferenceDefault),
                englishKatAudioCueSetPreferenceValue = context.getString(R.string.audioCueSetPreferenceEnglishKat)
            )

            availabilityCheckerInstance = availabilityChecker
            availabilityChecker
        }
    }

    @Synchronized
    fun downloader(): AudioCueDownloader {
        return downloaderInstance ?: run {
            val downloader = AudioCueDownloaderImpl(
                fileDownloader = LegacyOkhttpFileDownloader(),
                decompressor = FileManagerFactory.getDecompressor(),
                pathGenerator = AudioCueUriManagerWrapper()
            )
            downloaderInstance = downloader
            downloader
        }
    }

    fun scheduler(context: Context): AudioCueDownloadScheduler {
        // The caller's context is narrowed to its application context before it reaches the work
        // manager wrapper.
        return AudioCueDownloadSchedulerImpl(WorkManagerWrapper(context.applicationContext))
    }

    private var availabilityCheckerInstance: AudioCueAvailabilityChecker? = null
    private var downloaderInstance: AudioCueDownloader? = null
}
