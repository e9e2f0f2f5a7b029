/*
 * Models the streak calendar sheet's two states: loading, or loaded calendar entries.
 */
package com.ixmevel.callevel.streaks

import com.ixmevel.callevel.streaks.data.compose.StreakCalendarDto

sealed interface CalendarUiState {
    data object Loading : CalendarUiState
    data class CalendarLoaded(val calendar: List<StreakCalendarDto>) : CalendarUiState
}
