/*
 * Registers channels and reports blocked channels through the system notification manager on API
 * level O or newer. Below O it falls back to the compat manager's app-wide enabled flag.
 */
package com.ixmevel.callevel.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.ixmevel.callevel.core.util.SDKVersionHelper

class NotificationManagerServiceWrapper(context: Context): NotificationManagerService {

    private val hasAndroidO = SDKVersionHelper.getInstance().isGreaterThanOrEqualRunTimeVersion(Build.VERSION_CODES.O)

    @SuppressLint("NewApi")
    private var notificationManager = if (hasAndroidO) context.getSystemService(NotificationManager::class.java) else null
    private val notificationManagerCompat = NotificationManagerCompat.from(context)

    override fun createNotificationChannels(channels: List<NotificationChannelWrapper>) {
        // Every wrapper is converted in order, and then all of the channels are registered in one
        // call.
        val parsedChannels = arrayListOf<NotificationChannel>()

        channels.forEach {
            parsedChannels.add(it.createNotificationChannel())
        }

        notificationManager?.createNotificationChannels(parsedChannels)
    }

    /**
     * Returns true if the user has disabled a notification channel for notifications
     */
    @SuppressLint("NewApi")
    override fun isChannelBlocked(channelId: String): Boolean {
        return if (hasAndroidO) {
            // If the system manager could not be obtained, the channel is reported as not blocked.
            val notificationManager = notificationManager ?: return false

            // A channel counts as blocked when app notifications are off or its importance is
            // none. For example, an enabled app with an importance-none channel returns true.
            if (notificationManager.areNotificationsEnabled() && notificationManager.getNotificationChannel(channelId).importance != NotificationManagerCompat.IMPORTANCE_NONE) {
                // User has not disabled notifications or this channel
                false
            } else {
                // User has disabled notifications or this channel
                true
            }
        } else {
            // Before O there are no channels, so every id reports the app-wide setting.
            !notificationManagerCompat.areNotificationsEnabled()
        }
    }
}
