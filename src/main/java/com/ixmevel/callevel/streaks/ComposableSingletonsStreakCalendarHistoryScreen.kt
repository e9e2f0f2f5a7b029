/*
 * Holds three fixed composable lambdas that each render StreakCalendarHistoryScreen with a sample
 * state and two empty callbacks: the default sample, an initial-loading sample, and a sample with
 * a top-level error whose months are built with CalendarSliceLoadState.Error.
 */
package com.ixmevel.callevel.streaks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ixmevel.callevel.streaks.ui.model.CalendarSliceLoadState

internal object `ComposableSingletons$StreakCalendarHistoryScreenKt` {
    /**
     * Each lambda is created once with a fixed integer key and the tracked flag set to false.
     */
    val `lambda$812763322`: @Composable () -> Unit = composableLambdaInstance(812763322, false, @Composable {
        StreakCalendarHistoryScreen(
            previewHistoryUiState(),
            {},
            {},
        )
    }) as @Composable () -> Unit

    val `lambda$-651817683`: @Composable () -> Unit = composableLambdaInstance(-651817683, false, @Composable {
        StreakCalendarHistoryScreen(
            previewHistoryUiState(isInitialLoading = true),
            {},
            {},
        )
    }) as @Composable () -> Unit

    /**
     * Both the error field and the per-month Error states are set, so the error rendering on the
     * screen and on each month is shown.
     */
    val `lambda$923842349`: @Composable () -> Unit = composableLambdaInstance(923842349, false, @Composable {
        StreakCalendarHistoryScreen(
            previewHistoryUiState(
                error = IllegalStateException("Preview error"),
                months = previewHistoryMonths(CalendarSliceLoadState.Error),
            ),
            {},
            {},
        )
    }) as @Composable () -> Unit
}
