package com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings.calendar

/**
 * What the calendar sync settings screen reports to its host: back, a new default workout time
 * (epoch millis) and a tap on the sync cell. Each does nothing unless the host overrides it (the
 * previews pass an object that overrides none).
 */
interface CalendarSyncScreenActions {
    fun onBackPressed() {}
    fun onDefaultTimeChanged(time: Long) {}
    fun syncCalendarCellPressed() {}
}
