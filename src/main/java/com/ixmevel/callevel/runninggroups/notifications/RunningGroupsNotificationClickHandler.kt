/*
 * Handles a tap on a running-groups notification by logging a notification-pressed analytics event
 * for its type and then opening the group screen for the notification's group UUID. Logging always
 * runs before navigation. Announcement notifications get an extra flag on the intent, and every
 * other type opens the group screen without it.
 */
package com.ixmevel.callevel.runninggroups.notifications

import android.content.Context
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.data.getAnalyticsString
import com.ixmevel.callevel.notifications.data.handler.NotificationClickHandler
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupActivity as RunningGroupActivity

class RunningGroupsNotificationClickHandler : NotificationClickHandler {

    /**
     * Gets a logger from the factory on each call and sends the NotificationPressed event built
     * from the type string.
     */
    private fun logEvent(typeString: String) {
        val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
        val properties: EventNameAndProperties = ActionEventNameAndProperties.NotificationPressed(typeString)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    override fun onClick(context: Context, notification: Notification) {
        // An unchecked cast that throws ClassCastException if this handler receives any other
        // Notification subtype.
        val runningGroupsNotification = notification as RunningGroupsNotification
        logEvent(runningGroupsNotification.type.getAnalyticsString())

        when (runningGroupsNotification.type) {
            NotificationType.RUNNING_GROUPS_ANNOUNCEMENT -> {
                val intent = RunningGroupActivity.newIntent(
                    context,
                    runningGroupsNotification.groupUuid.toString()
                ).apply {
                    // Only announcement-type notifications set this boolean extra; for all other
                    // types it is absent.
                    putExtra("announcements", true)
                }
                context.startActivity(intent)
            }

            else -> {
                context.startActivity(
                    RunningGroupActivity.newIntent(
                        context,
                        runningGroupsNotification.groupUuid.toString()
                    )
                )
            }
        }
    }
}
