/*
 * Maps the CTA button and the first-day-of-week cell to readable text labels.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

enum class LoyaltyStreakInfoPageButtonType(val buttonType: String) {
    CtaButton("CTA button"),
    FirstDayOfWeekCell("First day of the week cell")
}
