/*
 * Turns each workout reminder into one system alarm per selected weekday, each aimed at
 * LocalNotificationBroadcastReceiver with the reminder id and the workout-reminder type. Every
 * alarm is identified by a PendingIntent whose request code mixes the reminder id and the day, so
 * scheduling, cancelling and lookup rebuild the same intent and code to address it. Enable,
 * disable and update are expressed through schedule and delete.
 */
package com.ixmevel.callevel.reminders.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.notification.LocalNotification
import com.ixmevel.callevel.reminders.domain.WorkoutReminder

import java.util.Calendar

import kotlin.jvm.JvmStatic

class WorkoutReminderSchedulerImpl(
    private val context: Context,
    private val alarmManager: AlarmManager
) : WorkoutReminderScheduler {

    override fun deleteScheduledReminder(reminder: WorkoutReminder) {
        for (day in reminder.days) {
            cancelAlarmForDay(reminder, day.toInt())
        }
    }

    /**
     * The old reminder's days are cancelled first, so days dropped by the new reminder stop
     * firing; reversing the order would cancel the alarms just set on shared days when both
     * reminders share an id.
     */
    override fun updateScheduledReminder(oldReminder: WorkoutReminder, newReminder: WorkoutReminder) {
        deleteScheduledReminder(oldReminder)
        scheduleReminder(newReminder)
    }

    override fun scheduleReminder(reminder: WorkoutReminder) {
        for (day in reminder.days) {
            scheduleAlarmForDay(reminder, day.toInt())
        }
    }

    override fun enableReminder(reminder: WorkoutReminder) {
        scheduleReminder(reminder)
    }

    override fun disableReminder(reminder: WorkoutReminder) {
        deleteScheduledReminder(reminder)
    }

    private fun scheduleAlarmForDay(reminder: WorkoutReminder, day: Int) {
        val intent = createIntent(reminder)

        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request code and
        // intent, replacing its extras.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            getRequestCode(reminder, day),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val triggerTimeMillis = getNextTriggerTime(reminder, day)

        // Weekly reminders repeat every seven days from the first trigger; other reminders fire
        // once at the exact time.
        if (reminder.weekly) {
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                triggerTimeMillis,
                AlarmManager.INTERVAL_DAY * 7,
                pendingIntent
            )
        } else {
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                triggerTimeMillis,
                pendingIntent
            )
        }
    }

    private fun cancelAlarmForDay(reminder: WorkoutReminder, day: Int) {
        val intent = createIntent(reminder)

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            getRequestCode(reminder, day),
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Cancelling the alarm and then the PendingIntent itself lets a later FLAG_NO_CREATE
        // lookup in isReminderScheduled report it gone.
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    override fun isReminderScheduled(reminder: WorkoutReminder): Boolean {
        val intent = createIntent(reminder)

        // Alarms are registered per day, so look for one on any of the reminder's days
        return reminder.days.any { day ->
            PendingIntent.getBroadcast(
                context,
                getRequestCode(reminder, day.toInt()),
                intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
            ) != null
        }
    }

    private fun createIntent(reminder: WorkoutReminder): Intent {
        return Intent(
            context.applicationContext,
            LocalNotificationBroadcastReceiver::class.java
        ).apply {
            putExtra("reminder_id", reminder.id)
            putExtra("type", LocalNotification.WORKOUT_REMINDER.type)
        }
    }

    /**
     * For example, id 12 on day 3 gives 1203; day values below 100 keep the codes for one
     * reminder's days distinct.
     */
    private fun getRequestCode(reminder: WorkoutReminder, day: Int): Int {
        return (reminder.id * 100 + day).toInt()
    }

    /**
     * Gets the next trigger time for the reminder's specific day of the week.
     * If that time has already passed this week, schedules for next week.
     */
    private fun getNextTriggerTime(reminder: WorkoutReminder, dayOfWeek: Int): Long {
        // Day values are used as Calendar.DAY_OF_WEEK constants, so they must lie in 1 (Sunday) to
        // 7 (Saturday).
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, reminder.time.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, reminder.time.get(Calendar.MINUTE))
            set(Calendar.SECOND, 0)
            set(Calendar.DAY_OF_WEEK, dayOfWeek)

            // Setting DAY_OF_WEEK stays inside the current calendar week, so a time already past
            // moves one week on: on Wednesday at 10:00, a Monday 08:00 reminder lands on next
            // Monday.
            if (before(Calendar.getInstance())) {
                add(Calendar.WEEK_OF_YEAR, 1)
            }
        }

        return calendar.timeInMillis
    }

    companion object {

        @JvmStatic
        fun newInstance(context: Context): WorkoutReminderSchedulerImpl {
            // The cast throws if the context returns no alarm service.
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            return WorkoutReminderSchedulerImpl(context, alarmManager)
        }
    }
}
