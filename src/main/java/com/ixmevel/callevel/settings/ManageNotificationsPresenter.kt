/*
 * Presents the user's push notification preferences. A connectivity check gates a fetch that runs
 * on processScheduler and is observed on androidScheduler, and the result is pushed to the view as
 * switch states. Fetch failures are logged under the class tag before the view shows an error.
 * Saving the fifteen flags is delegated to the manager and returned as an unsubscribed
 * Completable.
 */
package com.ixmevel.callevel.settings

import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.api.responses.PushNotifsDTO
import com.ixmevel.callevel.database.managers.PushNotificationManagerInterface
import io.reactivex.Completable
import io.reactivex.Scheduler

/**
 * This class serves as the manage notification presenter.
 */
class ManageNotificationsPresenter(
    private val pushNotifsManager: PushNotificationManagerInterface,
    private val pushNotifsFragment: ManageNotificationsView,
    private val connectivityManager: ConnectivityChecker,
    private val processScheduler: Scheduler,
    private val androidScheduler: Scheduler,
    private val eventLogger: EventLogger
) {
    fun getPushNotifSettings() {
        // Without a connection the fetch is skipped entirely and only handleNoInternet is shown.
        if (connectivityManager.hasInternet) {
            // doOnError sits after observeOn, so the log call runs on androidScheduler just before
            // the subscriber's error callback, and both receive the same error.
            val pushNotifObservable = pushNotifsManager.getPushNotifSettings().subscribeOn(processScheduler).observeOn(androidScheduler).doOnError {
                    e ->
                    LogUtil.e(tagLog, "Error fetching push notif settings", e)
                }
            pushNotifObservable
                .subscribe({
                    pushNotifResp ->
                    updateUIOnPushNotifResponse(pushNotifResp)
                }, {
                    // Reached after the logging above. The view only learns that the fetch failed,
                    // not why.
                    pushNotifsFragment.showErrorMessage()
                })
        } else {
            pushNotifsFragment.handleNoInternet()
        }
    }

    fun onShoeTrackerNotificationToggled() {
        logShoeTrackerNotificationToggled()
    }

    private fun logShoeTrackerNotificationToggled() {
        val eventNameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.ShoeTrackerNotificationsToggled(
                "Push",
                "Main Settings Menu"
            )
        // This is the same event as on the email screen but with channel "Push", so the two
        // toggles carry different properties.
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    fun setPushNotifSettings(
        notif_LikeAndComment: Boolean,
        notif_FacebookFriendJoins: Boolean,
        notif_News: Boolean,
        notif_CoachesMessage: Boolean,
        notif_PostCompleteReminder: Boolean,
        notif_TrainingPlanGuidedPracticeReminders: Boolean,
        connectServicePermissionNotifs: Boolean,
        devNotifSettings: Boolean,
        socialNotifSettings: Boolean,
        trainingPlanNotifSettings: Boolean,
        inAppRestNotifs: Boolean,
        inAppPostWorkoutNotifs: Boolean,
        inAppJustPostedNotifs: Boolean,
        paceMessageNotifs: Boolean,
        postWorkoutReminderNotifs: Boolean
    ): Completable {
        // All fifteen flags are passed by position. Swapping two Boolean arguments would still
        // compile and would save the wrong preference. The write only happens once the returned
        // Completable is subscribed.
        return pushNotifsManager.setPushNotifSettings(notif_LikeAndComment,
                notif_FacebookFriendJoins,
                notif_News,
                notif_CoachesMessage,
                notif_PostCompleteReminder,
                notif_TrainingPlanGuidedPracticeReminders,
                connectServicePermissionNotifs,
                devNotifSettings,
                socialNotifSettings,
                trainingPlanNotifSettings,
                inAppRestNotifs,
                inAppPostWorkoutNotifs,
                inAppJustPostedNotifs,
                paceMessageNotifs,
                postWorkoutReminderNotifs)
    }

    /**
     * This method is called in the getPushNotifSettings subscribe() call.
     *
     * If a response is found on a get call, all of the fragment objects are loaded.
     *
     * @param pushNotifResp the get call receives response body
     */
    fun updateUIOnPushNotifResponse(pushNotifResp: PushNotifsDTO) {
        pushNotifsFragment.setSwitchesFromUserNotifPrefs(pushNotifResp)
    }

    companion object {
        /**
         * Used as the log tag for the fetch error in getPushNotifSettings.
         */
        private const val tagLog = "ManageNotificationsPresenter"
    }
}
