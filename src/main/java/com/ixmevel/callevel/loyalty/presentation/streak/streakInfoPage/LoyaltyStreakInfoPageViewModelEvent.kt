/*
 * Outputs the streak info-page view model emits: open a web URL, or open first-day-of-week
 * settings.
 */
package com.ixmevel.callevel.loyalty.presentation.streak.streakInfoPage

sealed class LoyaltyStreakInfoPageViewModelEvent {
    data class RedirectToWeb(val url: String): LoyaltyStreakInfoPageViewModelEvent()

    data object NavigateToFirstDayOfWeekSettings: LoyaltyStreakInfoPageViewModelEvent()
}
