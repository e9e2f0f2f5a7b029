/*
 * Holds the fields of one notification channel and builds a platform NotificationChannel from them
 * when asked.
 */
package com.ixmevel.callevel.notification

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.os.Build

class NotificationChannelWrapper @TargetApi(Build.VERSION_CODES.O) constructor(
        private val id: String,
        private val name: String,
        val description: String?,
        private val importance: Int
) {
    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(): NotificationChannel {
        val channel = NotificationChannel(id, name, importance)
        // The description setter is called only with text, so a null description is never passed
        // to the channel.
        if (description != null) {
            channel.description = description
        }
        return channel
    }
}
