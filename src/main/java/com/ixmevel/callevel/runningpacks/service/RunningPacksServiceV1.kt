/*
 * Implements RunningPacksService on top of locally stored preferences and a settings web client.
 * Loading fetches the user's settings from the server, saves them locally, and then builds the
 * pack through RunningPacksRepository. The pack is built from the stored gender, enrollment and
 * progress, plus an end date packDuration days ahead. Each state change writes the preference
 * first and, only when the value differs, starts a background upload of the whole settings object.
 */
package com.ixmevel.callevel.runningpacks.service

import android.content.Context

import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningpacks.RunningPack
import com.ixmevel.callevel.settings.SettingsContract
import com.ixmevel.callevel.settings.SettingsWebClient
import com.ixmevel.callevel.util.DateTimeUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.web.retrofit.RKWebClient

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

class RunningPacksServiceV1(
    private val preferenceManager: RKPreferenceManager,
    private val settingsWebClient: SettingsContract.SettingsWebClient
) : RunningPacksService {
    private val tag = "RPSERVICE"
    /**
     * Days added to the current date to produce packEnd for the pack description.
     */
    private val packDuration = 42

    companion object {
        fun getInstance(context: Context): RunningPacksServiceV1 {
            val preferenceManager = RKPreferenceManager.getInstance(context.applicationContext)
            val rkWebClient = RKWebClient(context)
            val settingsWebClient = SettingsWebClient(rkWebClient, context)

            return RunningPacksServiceV1(preferenceManager, settingsWebClient)
        }
    }

    /**
     * Rebuilds the pack from whatever preferenceManager holds at call time. Any gender other than
     * exactly "M", including null, selects the _w images.
     */
    private fun onSettingsUpdate(): RunningPack {
        val estimatedPackEnd =
            DateTimeUtils.formatDateWithFullMonthNameAndDay(
                DateTimeUtils.dayByAddingDays(
                    Date(),
                    packDuration
                )
            )

        val backgroundImage: Int
        val headerImage: Int

        if (preferenceManager.gender == "M") {
            backgroundImage = R.drawable.mf5k_background_m
            headerImage = R.drawable.mf5k_header_m
        } else {
            backgroundImage = R.drawable.mf5k_background_w
            headerImage = R.drawable.mf5k_header_w
        }

        val inRunningPack = preferenceManager.inRunningPack
        val runningPackProgress = preferenceManager.runningPackProgress

        return RunningPacksRepository.getFirstRunningPack(
            inRunningPack,
            runningPackProgress,
            backgroundImage,
            headerImage,
            R.drawable.mf5k_title,
            estimatedPackEnd
        )
    }

    private fun syncUserSettingsToServer() {
        // fromCallable reads userSettings only at subscription, after the caller's setter has run,
        // so the upload carries the new value. The result is only logged, and the Disposable is
        // discarded, so the request cannot be cancelled.
        Single.fromCallable { preferenceManager.userSettings }
            .flatMap { settingsWebClient.setUserSettings(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                LogUtil.d(tag, "Sync settings response: ${it.webServiceResult}")
            }, {
                LogUtil.e(tag, "Error syncing user settings", it)
            })
    }

    override fun getMyFirst5KRunningPack(): Single<RunningPack> {
        // The token is read when this method is called, not at subscription. A null token yields
        // an error Single without any network call. No scheduler is set here, so the caller
        // chooses the threads.
        return preferenceManager.rkAccessToken?.let {
            settingsWebClient.getUserSettings()
                .doOnError { error ->
                    LogUtil.e(tag, "Error getting user settings", error)
                }
                .map {
                    // Saving must come first, because onSettingsUpdate reads gender, enrollment
                    // and progress back out of preferenceManager.
                    preferenceManager.saveUserSettings(it.userSettings)
                    onSettingsUpdate()
                }
        } ?: run {
            Single.error<RunningPack>(Throwable("No RK Access Token"))
        }
    }

    /**
     * Ignores pack and answers from the stored flag.
     */
    override fun hasCompletedAllWorkouts(pack: RunningPack): Boolean {
        return preferenceManager.hasCompletedAllFirst5KWorkouts
    }

    override fun onRunningPackCompleted(pack: RunningPack) {
        // One-way: once the flag is true, later calls do nothing, and nothing in this class sets
        // it back to false.
        if (!preferenceManager.hasCompletedAllFirst5KWorkouts) {
            preferenceManager.hasCompletedAllFirst5KWorkouts = true
            syncUserSettingsToServer()
        }
    }

    override fun onRunningPackWorkoutCompleted(pack: RunningPack) {
        // Compares against the stored value, so repeating the call with an unchanged pack sends no
        // second upload.
        if (preferenceManager.runningPackProgress != pack.progress) {
            preferenceManager.runningPackProgress = pack.progress
            syncUserSettingsToServer()
        }
    }

    override fun updateEnrollmentInPack(pack: RunningPack, inPack: Boolean) {
        if (preferenceManager.inRunningPack != inPack) {
            preferenceManager.inRunningPack = inPack
            syncUserSettingsToServer()
        }
    }
}
