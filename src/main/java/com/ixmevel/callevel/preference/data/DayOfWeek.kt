/*
 * Models two week-start days with integer codes, turning a stored code into a day and a day into
 * its name.
 */
package com.ixmevel.callevel.preference.data

sealed class DayOfWeek(val value: Int) {
    object MONDAY: DayOfWeek(2)
    object SUNDAY: DayOfWeek(1)

    companion object {
        fun getDayFromInt(intVal: Int): DayOfWeek {
            // Only 1 maps to SUNDAY; any other value, such as 2, 0 or 7, yields MONDAY.
            return when (intVal) {
                1 -> { SUNDAY }
                else -> { MONDAY }
            }
        }

        fun getString(day: DayOfWeek): String {
            return when(day) {
                MONDAY -> "MONDAY"
                SUNDAY -> "SUNDAY"
            }
        }
    }
}
