/*
 * Runs the follow-up work needed after the user changes the app language, starting from
 * onLocaleUpdated. The notification channel update, the settings upload, the analytics event and
 * the audio cue download request are each started in turn from the caller's thread. The Pace
 * Academy name update and the challenge resync are then started as two independent Completables on
 * the IO scheduler. onLocaleUpdated waits for none of them. Failures in the Rx work are only
 * logged under tag with a message for each step, and are never passed back to the caller.
 */
package com.ixmevel.callevel.preference.locale

import android.content.Context

import com.ixmevel.callevel.audiocue.AudioCueDownloadManager
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager
import com.ixmevel.callevel.ui.notifications.NotificationChannelManagerType
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager
import com.ixmevel.callevel.paceAcademy.PaceAcademyManagerContract
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.settings.SettingsContract
import com.ixmevel.callevel.settings.SettingsWebClient
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.core.util.RxUtils.LogErrorObserver
import com.ixmevel.callevel.web.retrofit.RKWebClient
import com.google.common.base.Optional
import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.util.EnumMap
import java.util.HashMap

/**
 * An object containing several long-running task, like tasks that need network operations
 * that must do whenever the user updates their locale
 */
class LocaleUpdateTasks(private val context: Context,
                        private val preferenceManager: RKPreferenceManager,
                        private val eventLogger: EventLogger,
                        private val settingsWebClient: SettingsContract.SettingsWebClient,
                        private val databaseManager: DatabaseManager,
                        private val audioCueDownloadManager: AudioCueDownloadManager,
                        private val challengesPullSync: BaseLongRunningIOTask<Any>,
                        private val notificationChannelManager : NotificationChannelManagerType,
                        private val paceAcademyManager: PaceAcademyManagerContract) {

    /**
     * Log tag passed to every LogErrorObserver in this class.
     */
    private val tag: String = LocaleUpdateTasks::class.java.name

    companion object {
        /**
         * Creates a new [LocaleUpdateTasks]
         */
        @JvmStatic
        fun newInstance(context: Context): LocaleUpdateTasks {
            // Builds all collaborators from the given context. The web client and Pace Academy
            // manager take the application context, and each call creates a new
            // ChallengesPullSync.
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val eventLogger = EventLogger.getInstance(context)
            val settingsWebClient = SettingsWebClient(RKWebClient(context), context.applicationContext)
            val databaseManager = DatabaseManager.openDatabase(context)
            val audioCueDownloadManager = AudioCueDownloadManager.getInstance(context)
            val challengesPullSync = ChallengesPullSync()
            val notificationChannelManager : NotificationChannelManagerType = NotificationChannelManager.newInstance(context)
            val paceAcademyManager: PaceAcademyManagerContract = PaceAcademyManager.getInstance(context.applicationContext)

            return LocaleUpdateTasks(
                    context = context,
                    preferenceManager = preferenceManager,
                    eventLogger = eventLogger,
                    settingsWebClient = settingsWebClient,
                    databaseManager = databaseManager,
                    audioCueDownloadManager = audioCueDownloadManager,
                    challengesPullSync = challengesPullSync,
                    notificationChannelManager = notificationChannelManager,
                    paceAcademyManager = paceAcademyManager
            )
        }
    }

    /**
     * Runs the various tasks that must run whenever the user updates their locale
     *
     * @param userSettings The updated user settings
     * @param oldLocaleString A string representation of the previous {@link java.util.Locale}
     * @param newLocaleString A string representation of the new {@link java.util.Locale}
     */
    fun onLocaleUpdated(userSettings: JsonObject, oldLocaleString: String, newLocaleString: String) {

        // These four calls run in this order on the caller's thread, before either background
        // Completable is subscribed.
        notificationChannelManager.onLocaleUpdated()
        syncUserSettings(userSettings)
        logAnalytics(oldLocaleString, newLocaleString)
        audioCueDownloadManager.downloadCuesIfNecessary()

        // Wrapping the call in fromCallable moves it onto an IO thread and routes any exception it
        // throws to the error observer instead of the caller. This one and the resync below have
        // no order between them.
        Completable.fromCallable {
            updatePaceAcademyWorkoutNameOnLocaleChange()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(RxUtils.LogErrorObserver<Any>(tag,"Error getting translated workout name"))

        // Resync training plans and challenges
        Completable.fromCallable { resyncChallenges() }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(LogErrorObserver<Any>(tag, "Error resyncing training plans/challenges"))
    }

    /**
     * Subscribes to the upload on the IO scheduler and returns at once. The result is dropped and
     * any error is only logged.
     */
    private fun syncUserSettings(userSettings: JsonObject) {
        settingsWebClient.setUserSettings(userSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(LogErrorObserver<Any>(tag, "Error syncing user settings"))
    }

    /**
     * Sends one event with two property maps. The GA map is keyed by EventProperty names and holds
     * the new locale as its label, while the attributes map holds the previous locale. For
     * example, a change from "en" to "fr" puts "fr" in GA_LABEL and "en" in PREV_APP_LANGUAGE.
     */
    private fun logAnalytics(oldLocaleString: String, newLocaleString: String) {
        // Log that language was updated (GA)
        val gaEventProperties = HashMap<String, String>().apply {
            put(EventProperty.GA_CATEGORY.name, "Language settings")
            put(EventProperty.GA_ACTION.name, "Language updated")
            put(EventProperty.GA_LABEL.name, newLocaleString)
        }

        val attributes = EnumMap<EventProperty, String>(EventProperty::class.java).apply {
            put(EventProperty.LOGGABLE_TYPE, "SETTINGS")
            put(EventProperty.SETTINGS, "appLanguage")
            put(EventProperty.PREV_APP_LANGUAGE, oldLocaleString)
        }

        eventLogger.logEvent("Language settings - Language updated",
                EventType.EDIT,
                Optional.of(LoggableType.SETTINGS),
                Optional.of<Map<String, String>>(gaEventProperties),
                Optional.of<Map<EventProperty, String>>(attributes))
    }

    /**
     * Resets challenge sync stats and performs a challenge sync
     */
    private fun resyncChallenges() {
        // Stored challenges are deleted and the last sync time cleared before the pull starts, so
        // the sync begins with neither. This runs on an IO thread, because onLocaleUpdated calls
        // it through a Completable.
        databaseManager.deleteChallenges()
        preferenceManager.setLastChallengeSyncTime(null)

        challengesPullSync.apply {
            // overrideRateLimit is called before start so that it applies to this run.
            overrideRateLimit()
            start(context)
        }
    }

    /**
     * Called only from the IO Completable in onLocaleUpdated, so the manager call runs off the
     * caller's thread.
     */
    private fun updatePaceAcademyWorkoutNameOnLocaleChange() {
        paceAcademyManager.updatePaceAcademyWorkoutNameOnLocaleChange()
    }
}
