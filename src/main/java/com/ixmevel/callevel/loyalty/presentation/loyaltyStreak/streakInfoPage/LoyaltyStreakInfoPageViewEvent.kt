/*
 * Inputs the streak info page view sends its view model; Created carries the raw CTA link, which
 * may be null.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

sealed class LoyaltyStreakInfoPageViewEvent {
    data class Created(val ctaUrl: String?): LoyaltyStreakInfoPageViewEvent()
    data object Resumed : LoyaltyStreakInfoPageViewEvent()
    data object OnCtaClicked : LoyaltyStreakInfoPageViewEvent()
    data object OnFirstDayOfSWeekCellClicked : LoyaltyStreakInfoPageViewEvent()
}
