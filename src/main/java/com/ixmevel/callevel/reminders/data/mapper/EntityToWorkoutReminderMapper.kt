/*
 * Turns a stored reminder row back into a domain reminder. The time is rebuilt as a Calendar from
 * its stored milliseconds, and the other fields are copied unchanged. The Unit extras mean no
 * extra input is needed.
 */
package com.ixmevel.callevel.reminders.data.mapper

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.reminders.database.WorkoutReminderEntity
import com.ixmevel.callevel.reminders.domain.WorkoutReminder
import java.util.Calendar

/**
 * A class responsible for EntityToWorkoutReminderMapper
 * It maps the WorkoutReminderEntity to WorkoutReminder
 */
class EntityToWorkoutReminderMapper : Mapper<WorkoutReminderEntity, WorkoutReminder, Unit> {
    override fun mapItem(item: WorkoutReminderEntity, extras: Unit): WorkoutReminder {
        return WorkoutReminder(
            id = item.id,
            time = Calendar.getInstance().apply { timeInMillis = item.time },
            days = item.days,
            weekly = item.weekly,
            isEnabled = item.isEnabled
        )
    }
}
