/*
 * Builds and posts the weekly recap notification as an extension on NotificationManager; through
 * the file's JvmName, Java callers reach it as a static method of LocalNotificationSender that
 * takes the manager as its first argument. A tap opens CalleVelActivity with the WEEKLY_RECAP type
 * under its local-notification source extra. The constant 7 is both the pending intent's request
 * code and the notification id, so a new recap replaces one still showing.
 */
@file:JvmName("LocalNotificationSender")

package com.ixmevel.callevel.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.ui.R

/**
 * Posts the weekly recap notification. Tapping it opens the main screen with the weekly recap
 * source, where CalleVelActivity opens the recap.
 */
fun NotificationManager.sendWeeklyRecapNotification(applicationContext: Context, channelId: String) {
    val contentIntent = Intent(applicationContext, CalleVelActivity::class.java)
    contentIntent.putExtra(CalleVelActivity.EXTRA_LOCAL_NOTIFICATION_SOURCE, LocalNotification.WEEKLY_RECAP.type)
    // FLAG_UPDATE_CURRENT puts the new extras into a matching pending intent that the system
    // already holds.
    val contentPendingIntent = PendingIntent.getActivity(
        applicationContext,
        WEEKLY_RECAP_NOTIFICATION_ID,
        contentIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val notificationTitle = applicationContext.getString(R.string.global_app_name)
    val text = applicationContext.getString(com.ixmevel.callevel.pro.R.string.weekly_recap_notification_text)

    // On Android 8 and later the channel must already exist.
    val builder = NotificationCompat.Builder(applicationContext, channelId)
        .setContentTitle(notificationTitle)
        .setContentText(text)
        .setSmallIcon(R.drawable.rk_notification)
        .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.rk_logo_circle))
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true)
        .setContentIntent(contentPendingIntent)
        .setTicker(text)
        .setStyle(NotificationCompat.BigTextStyle().setBigContentTitle(notificationTitle).bigText(text))

    notify(WEEKLY_RECAP_NOTIFICATION_ID, builder.build())
}

private const val WEEKLY_RECAP_NOTIFICATION_ID = 7
