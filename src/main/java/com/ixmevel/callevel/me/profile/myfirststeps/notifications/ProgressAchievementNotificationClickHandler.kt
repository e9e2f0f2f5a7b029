/*
 * Responds to a tap on a progress-achievement notification. It casts the notification, records an
 * analytics event, and then opens a screen chosen by the notification's subtype. The
 * my-first-steps subtype opens the first-steps screen, the challenge subtype opens the challenge
 * achievement collection, and the set-a-goal subtype opens the personal record list. Logging runs
 * before the type check. An unsupported type therefore first logs an error and sends no analytics
 * event, and then onClick throws.
 */
package com.ixmevel.callevel.me.profile.myfirststeps.notifications

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.pr.MePersonalRecordActivity
import com.ixmevel.callevel.me.profile.myfirststeps.MyFirstStepsActivity
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.data.handler.NotificationClickHandler
import com.ixmevel.callevel.notifications.domain.Notification

class ProgressAchievementNotificationClickHandler : NotificationClickHandler {
    override fun onClick(context: Context, notification: Notification) {
        // The cast throws ClassCastException if this handler receives any other Notification
        // implementation.
        val notificationAsProgressNotification = notification as ProgressAchievementNotification
        logEvent(notificationAsProgressNotification)
        when (notificationAsProgressNotification.type) {
            // Each of the three supported types routes only by subtype, so started, progressed and
            // completed notifications for one subtype all open the same screen.
            NotificationType.ACHIEVEMENT_STARTED,
            NotificationType.ACHIEVEMENT_PROGRESSED,
            NotificationType.ACHIEVEMENT_COMPLETED,
            -> when (ProgressAchievementsNotificationSubType.fromApiProperty(notificationAsProgressNotification.internalName)) {
                ProgressAchievementsNotificationSubType.MY_FIRST_STEPS -> context.startActivity(MyFirstStepsActivity.notificationIntentWrapper(context))

                ProgressAchievementsNotificationSubType.COMPLETE_ASSOCIATED_CHALLENGE -> context.startActivity(
                    AchievementsModule.getCollectionActivity(
                        context,
                        AchievementCollection.Type.CHALLENGE,
                        "notificationTray"
                    )
                )
                // Opens the personal record activity with a plain explicit intent, without extras.
                ProgressAchievementsNotificationSubType.SET_A_GOAL -> context.startActivity(
                    Intent(context, MePersonalRecordActivity::class.java)
                )
            }
            else -> throw Exception("Progress Achievement notification type not supported")
        }
    }

    private fun logEvent(notificationAsProgressNotification: ProgressAchievementNotification) {
        val subType = ProgressAchievementsNotificationSubType.fromApiProperty(notificationAsProgressNotification.internalName)
        // The analytics name is selected by type from the subtype's properties. For example,
        // ACHIEVEMENT_PROGRESSED with MY_FIRST_STEPS uses MY_FIRST_STEPS.progressAnalyticsString.
        val analyticsString = when (notificationAsProgressNotification.type) {
            NotificationType.ACHIEVEMENT_STARTED -> subType.startedAnalyticsName
            NotificationType.ACHIEVEMENT_PROGRESSED -> subType.progressAnalyticsString
            NotificationType.ACHIEVEMENT_COMPLETED -> subType.completedAnalyticsString
            else -> {
                logE(this, "Notification type is unsupported")
                // Returning here skips the analytics event entirely, and onClick then throws for
                // the same type.
                return
            }
        }
        val eventNameAndProperties: EventNameAndProperties =
            ActionEventNameAndProperties.NotificationPressed(notification = analyticsString)
        // The event name and properties both come from the NotificationPressed object built above.
        EventLoggerFactory.getEventLogger()
            .logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }
}
