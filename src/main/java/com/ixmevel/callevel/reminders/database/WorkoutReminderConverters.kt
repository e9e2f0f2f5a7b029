/*
 * Lets Room store a reminder's list of day numbers as one comma-separated text column and read it
 * back.
 */
package com.ixmevel.callevel.reminders.database

import androidx.room.TypeConverter

class WorkoutReminderConverters {

    @TypeConverter
    fun fromListOfIntegers(list: List<Int>): String {
        // For example, [1, 3, 5] is stored as 1,3,5.
        return list.joinToString(separator = ",")
    }

    @TypeConverter
    fun toListOfIntegers(data: String): List<Int> {
        // Text with no characters, which is what an empty list is written as, would split into one
        // blank piece that toInt cannot parse, so it is read back as an empty list.
        return if (data.isEmpty()) {
            emptyList()
        } else {
            data.split(",").map { it.toInt() }
        }
    }
}
