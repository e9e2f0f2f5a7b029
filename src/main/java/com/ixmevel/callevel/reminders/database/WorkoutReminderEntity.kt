/*
 * Defines the Room table of workout reminders. The days list goes through the list converter, and
 * an id of 0 lets Room assign the key on insert.
 */
package com.ixmevel.callevel.reminders.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "workout_reminders")
data class WorkoutReminderEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0, // auto-generated
    val time: Long, // will be time since 1970 in milliseconds
    val days: List<Int>,
    val weekly: Boolean,
    var isEnabled: Boolean
)
