package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun CompletePreview() {
    // Arguments match the activity call: 10 points per week, 20 bonus points, cadence 100, no-op
    // callbacks.
    LoyaltyStreakInfoPageLayout.loyaltyStreakInfoPageLayout(10, 20, 100, {}, {}, {})
}
