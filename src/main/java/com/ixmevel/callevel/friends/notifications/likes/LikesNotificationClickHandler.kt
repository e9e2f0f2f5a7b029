package com.ixmevel.callevel.friends.notifications.likes

import android.content.Context
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.notifications.data.getAnalyticsString
import com.ixmevel.callevel.notifications.data.handler.NotificationClickHandler
import com.ixmevel.callevel.notifications.domain.Notification

/**
 * This handler defines what behavior occurs when a given `LikesNotification` is clicked. Pressing
 * a Like notification in the app should take user to their own activity.
 */
class LikesNotificationClickHandler : NotificationClickHandler {

    private fun logEvent(typeString: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.NotificationPressed(typeString)
        EventLoggerFactory.getEventLogger().logEventExternal(event.name, event.properties)
    }

    override fun onClick(context: Context, notification: Notification) {
        // Only a LikesNotification is accepted; any other type fails this cast with
        // ClassCastException.
        val likeNotification = notification as LikesNotification

        // The press is logged before navigating, so it is recorded even if the launch fails.
        logEvent(likeNotification.type.getAnalyticsString())

        // Opens the liked activity using its trip UUID.
        FriendsModule.launchIntentsProvider.launchPersonalTripForLikeOrComment(context, likeNotification.tripUuid)
    }
}
