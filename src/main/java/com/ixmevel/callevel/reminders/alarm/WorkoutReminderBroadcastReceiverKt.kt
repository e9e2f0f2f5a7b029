/*
 * Builds and posts the workout reminder notification as an extension on NotificationManager.
 * Tapping it opens CalleVelActivity with an extra naming WorkoutReminder as its source. The body
 * text is picked at random from three string resources and reused for the ticker and the expanded
 * big-text style. The reminder id is the notification id, so posting again with the same id
 * replaces the earlier notification.
 */
@file:JvmName("WorkoutReminderBroadcastReceiverKt")

package com.ixmevel.callevel.reminders.alarm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat

import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.ui.R

fun NotificationManager.sendReminderNotification(applicationContext: Context, channelId: String, reminderId: Long) {
    // Create the intent for the notification
    val contentIntent = Intent(applicationContext, CalleVelActivity::class.java)
    contentIntent.putExtra("callevel.intent.extra.localnotificationsource", "WorkoutReminder")
    // Request code 0 makes every call share one PendingIntent; FLAG_UPDATE_CURRENT overwrites its
    // extras with this intent's, and FLAG_IMMUTABLE stops the system from altering it.
    val contentPendingIntent = PendingIntent.getActivity(
        applicationContext,
        0,
        contentIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val notificationTitle = applicationContext.getString(R.string.global_app_name)
    val tickerAndText = listOf(
        applicationContext.getString(R.string.workoutReminderNotification_message),
        applicationContext.getString(R.string.workout_reminders_notification_text_1),
        applicationContext.getString(R.string.workout_reminders_notification_text_2)
    ).random()

    val builder = NotificationCompat.Builder(applicationContext, channelId)
        .setContentTitle(notificationTitle)
        .setContentText(tickerAndText)
        .setSmallIcon(R.drawable.rk_notification)
        .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.rk_logo_circle))
        .setColor(
            applicationContext.resources.getColor(
                com.ixmevel.callevel.api.R.color.ctaBackground,
                applicationContext.theme
            )
        )
        .setWhen(System.currentTimeMillis())
        .setOngoing(false)
        .setAutoCancel(true)
        .setContentIntent(contentPendingIntent)
        .setTicker(tickerAndText)
        .setStyle(
            NotificationCompat.BigTextStyle()
                .setBigContentTitle(notificationTitle)
                .bigText(tickerAndText)
        )

    // toInt keeps only the low 32 bits of the Long, so 4294967297L becomes 1 and could collide
    // with reminder id 1.
    notify(reminderId.toInt(), builder.build())
}
