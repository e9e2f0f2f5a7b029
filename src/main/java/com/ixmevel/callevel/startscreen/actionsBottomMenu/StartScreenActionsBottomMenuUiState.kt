package com.ixmevel.callevel.startscreen.actionsBottomMenu

import androidx.annotation.DrawableRes
import com.ixmevel.callevel.ui.R

/**
 * UI state for [StartScreenActionsBottomMenu].
 */
data class StartScreenActionsBottomMenuUiState(
    @DrawableRes val activityIcon: Int = R.drawable.ic_activity_shoe,
    val activitySubtitle: String = "Running",
    val workoutSubtitle: String = "None",
    val audioStatsSubtitle: String = "None",
)
