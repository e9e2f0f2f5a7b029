/*
 * Declares the operations for registering, removing, replacing, toggling and checking the system
 * alarms behind a workout reminder; each call takes the whole reminder.
 */
package com.ixmevel.callevel.reminders.alarm

import com.ixmevel.callevel.reminders.domain.WorkoutReminder

interface WorkoutReminderScheduler {

    fun scheduleReminder(reminder: WorkoutReminder)

    fun deleteScheduledReminder(reminder: WorkoutReminder)

    fun updateScheduledReminder(oldReminder: WorkoutReminder, newReminder: WorkoutReminder)

    fun enableReminder(reminder: WorkoutReminder)

    fun disableReminder(reminder: WorkoutReminder)

    fun isReminderScheduled(reminder: WorkoutReminder): Boolean
}
