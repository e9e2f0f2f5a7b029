/*
 * Receives broadcast intents and turns them into notifications, choosing the kind by matching the
 * intent's "type" extra against the LocalNotification types. Workout reminders forward the
 * "reminder_id" extra, while weekly recaps need no id, and both branches send the same canned copy
 * key.
 */
package com.ixmevel.callevel.reminders.alarm

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.ixmevel.callevel.notification.LocalNotification
import com.ixmevel.callevel.notification.sendWeeklyRecapNotification

class LocalNotificationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The non-null assertion throws if the system returns no NotificationManager, before the
        // type extra is even read.
        val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)!!
        // Display Notification
        val type = intent.getStringExtra("type")
        if (type != null) {
            // An absent extra skips the whole block and an unrecognized value makes find return
            // null, so neither case shows a notification.
            val notificationType = LocalNotification.entries.find { it.type == type }
            when(notificationType){
                LocalNotification.WORKOUT_REMINDER -> {
                    val cannedCopy = "ENCOURAGEMENT"
                    // A missing extra falls back to id 0.
                    val reminderId = intent.getLongExtra("reminder_id", 0)
                    notificationManager.sendReminderNotification(
                        context,
                        cannedCopy,
                        reminderId
                    )
                }
                LocalNotification.WEEKLY_RECAP -> {
                    val cannedCopy = "ENCOURAGEMENT"
                    notificationManager.sendWeeklyRecapNotification(
                        context,
                        cannedCopy
                    )
                }

                null ->{
                    //do nothing
                    return
                }
            }
        }
    }

    companion object {
        const val WORKOUT_REMINDER = "WorkoutReminder"
        const val WEEKLY_RECAP = "WeeklyRecap"
    }
}
