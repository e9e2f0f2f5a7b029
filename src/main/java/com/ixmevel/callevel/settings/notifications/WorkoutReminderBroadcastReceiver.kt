/*
 * Builds and posts the workout reminder notification as an extension on NotificationManager. The
 * caller supplies the channel id, and on Android 8 and later that channel must already exist or
 * the notification is not shown. Tapping the notification launches CalleVelActivity through an
 * immutable PendingIntent.
 */
package com.ixmevel.callevel.settings.notifications

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat

import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.ui.R

/**
 * Posts the workout reminder. Tapping it opens CalleVelActivity and removes the notification.
 */
@SuppressLint("InlineApi")
fun NotificationManager.sendReminderNotification(applicationContext: Context, channelId: String) {
    val autoTrackIntent = Intent(applicationContext, CalleVelActivity::class.java)
    // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
    // refresh its contents. FLAG_IMMUTABLE is required when targeting Android 12 and later.
    val pendingIntent: PendingIntent =
        PendingIntent.getActivity(
            applicationContext, 0, autoTrackIntent, PendingIntent.FLAG_UPDATE_CURRENT or
                PendingIntent.FLAG_IMMUTABLE
        )

    val title = applicationContext.getString(R.string.global_app_name)
    val notificationText: String = applicationContext.getString(R.string.workoutReminderNotification_message)

    // BigTextStyle repeats the title and message so the full text shows when the notification is
    // expanded. The timestamp is the posting moment, and auto-cancel removes the notification once
    // it is tapped.
    val builder =
        NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(title)
            .setContentText(notificationText)
            .setSmallIcon(R.drawable.rk_notification)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    applicationContext.resources,
                    R.drawable.rk_logo_circle
                )
            )
            .setColor(
                applicationContext.resources.getColor(
                    com.ixmevel.callevel.api.R.color.ctaBackground, applicationContext.theme
                )
            )
            .setWhen(System.currentTimeMillis())
            .setOngoing(false)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setTicker(notificationText)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(title)
                    .bigText(notificationText)
            )

    // The fixed id 1001 makes each new reminder replace the one still showing instead of stacking
    // a second copy.
    notify(1001, builder.build())
}
