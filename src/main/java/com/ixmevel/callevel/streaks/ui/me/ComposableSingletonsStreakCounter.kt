/*
 * Renders the streak counter with fixed sample values for the IDE preview, drawn on a background.
 */
package com.ixmevel.callevel.streaks.ui.me

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview(showBackground = true)
fun StreakCounterPreview() {
    // Only the activity flag is true, and clicks do nothing.
    StreakCounter(
        activityStreak = 8,
        isActivityStreak = true,
        anyStreak = 2,
        isAnyStreak = false,
        onClick = {}
    )
}
