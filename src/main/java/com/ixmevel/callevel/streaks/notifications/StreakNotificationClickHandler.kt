/*
 * Handles a tap on a streak notification: it logs the press under the type's analytics string,
 * then opens the streaks screen for progress notifications. Any other type throws, but only after
 * its event has been logged.
 */
package com.ixmevel.callevel.streaks.notifications

import android.content.Context
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.data.getAnalyticsString
import com.ixmevel.callevel.notifications.data.handler.NotificationClickHandler
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.streaks.StreaksActivity

/**
 * Streak specialized implementation of the NotificationClickHandler.
 */
class StreakNotificationClickHandler : NotificationClickHandler {
    override fun onClick(context: Context, notification: Notification) {
        // Unchecked cast assertion; a non-streak notification throws ClassCastException here,
        // before anything is logged.
        notification as StreakNotification

        logEvent(notification.type.getAnalyticsString())

        when (notification.type) {
            NotificationType.STREAK_PROGRESSED -> {
                val intent = StreaksActivity.newIntent(context = context)
                context.startActivity(intent)
            }
            else -> {
                throw Exception(
                    "Streak notification type not supported"
                )
            }
        }
    }

    /**
     * Fetches the event logger from the factory on each call and sends a NotificationPressed event
     * carrying the given type string.
     */
    private fun logEvent(typeString: String) {
        val eventLogger = EventLoggerFactory.getEventLogger()
        val notificationPressed = ActionEventNameAndProperties.NotificationPressed(typeString)
        eventLogger.logEventExternal(notificationPressed.name, notificationPressed.properties)
    }
}
