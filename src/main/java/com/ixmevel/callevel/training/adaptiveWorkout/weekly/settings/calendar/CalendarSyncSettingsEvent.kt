/*
 * Sealed events for the calendar sync settings, split into a View branch and a ViewModel branch,
 * so a when over either branch must cover every case.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings.calendar

sealed class CalendarSyncSettingsEvent {
    sealed class View : CalendarSyncSettingsEvent() {
        data object Viewed : View()
        data object OnBackPressed : View()
        data class DefaultTimeChanged(val time: Long) : View()
        data object SyncCalendarCellPressed : View()
    }

    sealed class ViewModel : CalendarSyncSettingsEvent() {
        /**
         * One LoadData carries the loading flag, sync state and default time together.
         */
        data class LoadData(val isLoading: Boolean, val isSyncOn: Boolean, val defaultTime: Long) : ViewModel()
        data object Error : ViewModel()
        data object Close : ViewModel()
    }
}
