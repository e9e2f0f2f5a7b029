/*
 * Turns a domain reminder into the row Room stores, the reverse of the entity-to-reminder mapper.
 * The Calendar is reduced to its epoch milliseconds, and the other fields pass straight through.
 */
package com.ixmevel.callevel.reminders.data.mapper

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.reminders.database.WorkoutReminderEntity
import com.ixmevel.callevel.reminders.domain.WorkoutReminder

/**
 * A class responsible for WorkoutReminderToEntityMapper
 * It maps the WorkoutReminder to WorkoutReminderEntity
 */
class WorkoutReminderToEntityMapper : Mapper<WorkoutReminder, WorkoutReminderEntity, Unit> {
    override fun mapItem(item: WorkoutReminder, extras: Unit): WorkoutReminderEntity {
        // The arguments are positional, so they must stay in the entity's field order: id, time,
        // days, weekly, isEnabled.
        return WorkoutReminderEntity(
            item.id,
            item.time.timeInMillis,
            item.days,
            item.weekly,
            item.isEnabled
        )
    }
}
