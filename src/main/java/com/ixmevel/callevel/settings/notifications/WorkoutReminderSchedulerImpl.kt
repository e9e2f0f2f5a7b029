/*
 * Sets and cancels a single workout reminder alarm through AlarmManager. Both methods build a
 * broadcast PendingIntent for WorkoutReminderBroadcastReceiver with the same request code and
 * flags, so a later cancel matches the alarm set earlier. Scheduling asks AlarmPermissionChecker
 * first and does nothing when exact alarms are not allowed.
 */
package com.ixmevel.callevel.settings.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

class WorkoutReminderSchedulerImpl(
    private val context: Context,
    private val alarmPermissionChecker: AlarmPermissionChecker
) : WorkoutReminderScheduler {

    companion object {
        /**
         * This is part of the PendingIntent identity, and cancelling finds the alarm only because
         * both methods use this value.
         */
        private const val REMINDER_NOTIFICATION_REQUEST_CODE = 101
    }

    override fun removeWorkoutReminder() {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = Intent(context, WorkoutReminderBroadcastReceiver::class.java)
        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                REMINDER_NOTIFICATION_REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        alarmManager.cancel(pendingIntent)
    }

    override fun workoutReminderScheduled(reminderTime: Long): Boolean {
        return if (alarmPermissionChecker.canScheduleAlarm()) {
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(
                context.applicationContext,
                WorkoutReminderBroadcastReceiver::class.java
            )
            val alarmPendingIntent =
                PendingIntent.getBroadcast(
                    context.applicationContext,
                    REMINDER_NOTIFICATION_REQUEST_CODE,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            // setAlarmClock fires at reminderTime, a wall-clock epoch time in milliseconds, even
            // in Doze. It replaces any alarm set with an equal PendingIntent. The same intent also
            // serves as the show intent for the system alarm-clock info.
            alarmManager.setAlarmClock(
                AlarmManager.AlarmClockInfo(reminderTime, alarmPendingIntent),
                alarmPendingIntent
            )
            true
        } else {
            // When the permission is missing, no alarm is set and any existing one is left
            // untouched.
            false
        }
    }
}
