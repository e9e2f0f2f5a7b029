/*
 * Outputs the view model emits: open the SSO-wrapped web URL, or open the first-day-of-week
 * settings.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

sealed class LoyaltyStreakInfoPageViewModelEvent {
    data class RedirectToWeb(val url: String) : LoyaltyStreakInfoPageViewModelEvent()
    data object NavigateToFirstDayOfWeekSettings : LoyaltyStreakInfoPageViewModelEvent()
}
