/*
 * Turns a received broadcast into a reminder notification: onReceive looks up the
 * NotificationManager and passes the context and the intent's reminder id to
 * sendReminderNotification, which builds and posts it.
 */
package com.ixmevel.callevel.reminders.alarm

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

/**
 * A Receiver that sends a notification to remind the user to start a workout.
 */
class WorkoutReminderBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = ContextCompat.getSystemService(
            context,
            NotificationManager::class.java
        )
        // A missing reminder_id extra yields 0, which then becomes the notification id; the
        // channel id is always the fixed ENCOURAGEMENT string.
        notificationManager!!.sendReminderNotification(
            context,
            "ENCOURAGEMENT",
            intent.getLongExtra("reminder_id", 0L)
        )
    }

    companion object {
        const val WORKOUT_REMINDER = "WorkoutReminder"
    }
}
