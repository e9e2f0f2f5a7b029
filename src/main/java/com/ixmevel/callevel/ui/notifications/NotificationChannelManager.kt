/*
 * Defines the app's five notification channels, registers them through the context provider, and
 * reports whether the user has blocked one or all of them. Channel names and descriptions come
 * from string resources. Because of this, onLocaleUpdated calls createNotificationChannels again
 * so the channels are registered with the newly translated text. The blocked checks are delegated
 * to the provider's notification manager service.
 */
package com.ixmevel.callevel.ui.notifications

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import com.ixmevel.callevel.notification.NotificationChannelContextProvider
import com.ixmevel.callevel.notification.NotificationChannelContextWrapper
import com.ixmevel.callevel.notification.NotificationChannelWrapper
import com.ixmevel.callevel.pro.R

class NotificationChannelManager(
        private val contextWrapper: NotificationChannelContextProvider
): NotificationChannelManagerType {

    override fun onLocaleUpdated() {
        createNotificationChannels()
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): NotificationChannelManagerType {
            // Wraps the given context in the default provider, so callers get the real manager
            // service and SDK check.
            return NotificationChannelManager(NotificationChannelContextWrapper(context))
        }
    }

    @SuppressLint("NewApi")
    override fun createNotificationChannels() {
        // Without channel support, nothing is built or registered.
        if (contextWrapper.supportsNotificationChannels){
            //noinspection ConstantConditions
            val channels = ArrayList<NotificationChannelWrapper>()

            // The first argument is the fixed channel id that the blocked checks look up; the
            // string resource supplies the name the user sees.
            channels.add(NotificationChannelWrapper(
                    "SOCIAL",
                    contextWrapper.getString(R.string.channel_id_social),
                    contextWrapper.getString(R.string.channel_desc_social),
                    NotificationManager.IMPORTANCE_HIGH
            ))

            channels.add(NotificationChannelWrapper(
                    "PROMOTIONAL",
                    contextWrapper.getString(R.string.channel_id_promotional),
                    contextWrapper.getString(R.string.channel_desc_promotional),
                    NotificationManager.IMPORTANCE_DEFAULT
            ))

            channels.add(NotificationChannelWrapper(
                    "ENCOURAGEMENT",
                    contextWrapper.getString(R.string.channel_id_encouragement),
                    contextWrapper.getString(R.string.channel_desc_encouragement),
                    NotificationManager.IMPORTANCE_DEFAULT
            ))

            // This channel has no description, so its wrapper skips setting one.
            channels.add(NotificationChannelWrapper(
                    "MISCELLANEOUS",
                    contextWrapper.getString(R.string.channel_id_miscellaneous),
                    null,
                    NotificationManager.IMPORTANCE_LOW
            ))
            // Any lookup of this channel must use this exact id string.
            channels.add(NotificationChannelWrapper(
                    "CalleVelService",
                    contextWrapper.getString(R.string.channel_id_activity_tracking),
                    contextWrapper.getString(R.string.channel_desc_activity_tracking),
                    NotificationManager.IMPORTANCE_DEFAULT
            ))

            //Registers the notification channels with the notification manager.
            contextWrapper.notificationManagerService.createNotificationChannels(channels)
        }
    }


    /**
     * @return true if User has blocked all notifications for all channels
     */
    override fun hasUserBlockedAllChannels(): Boolean {
        // Each id here must match an id registered above. The && chain stops at the first
        // unblocked channel, so a single enabled channel yields false.
        return (hasUserBlockedChannel("ENCOURAGEMENT") &&
                hasUserBlockedChannel("SOCIAL") &&
                hasUserBlockedChannel("MISCELLANEOUS") &&
                hasUserBlockedChannel("PROMOTIONAL") &&
                hasUserBlockedChannel("CalleVelService"))
    }

    override fun hasUserBlockedChannel(channelId: String): Boolean {
        return contextWrapper.notificationManagerService.isChannelBlocked(channelId)
    }
}
