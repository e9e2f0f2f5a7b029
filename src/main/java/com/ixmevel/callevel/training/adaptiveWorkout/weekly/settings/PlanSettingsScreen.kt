package com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings

import com.ixmevel.callevel.training.R

/**
 * Fixed content showing the Sunday label; every callback does nothing.
 */
internal val planSettingsScreenSundayContent = @androidx.compose.runtime.Composable {
    PlanSettingsScreen(
        R.string.global_sunday,
        {},
        {},
        {},
        {},
        {},
        {},
        true
    )
}
