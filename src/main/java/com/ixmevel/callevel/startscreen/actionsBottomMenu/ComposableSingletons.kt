/*
 * Holds one composable lambda that renders the actions bottom menu with fixed sample subtitles, so
 * preview tooling can draw it without any real start-screen state behind it.
 */
package com.ixmevel.callevel.startscreen.actionsBottomMenu

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons {
    /**
     * Preview for [StartScreenActionsBottomMenu].
     */
    val actionsBottomMenuPreview =
        @Composable {
            StartScreenActionsBottomMenu(
                state =
                    StartScreenActionsBottomMenuUiState(
                        activitySubtitle = "Running",
                        workoutSubtitle = "None",
                        audioStatsSubtitle = "Time/Distance",
                    ),
            )
        }
}
