/*
 * Holds three fixed composable lambdas, each rendering StreakMonthCalendarGrid over a
 * foundationLightest background. Two use streakMonthCalendarPreview and differ in the first
 * boolean and in the background context. The third uses streakMonthCalendarWithFlamesPreview with
 * both booleans true and a highlighted context.
 */
package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.streaks.ui.util.previewWeekBackgroundContext
import com.ixmevel.callevel.streaks.ui.util.streakMonthCalendarPreview
import com.ixmevel.callevel.streaks.ui.util.streakMonthCalendarWithFlamesPreview
import com.ixmevel.callevel.ui.compose.theme.DsColor
import java.time.LocalDate

internal object ComposableSingletonsStreakMonthCalendarGridKt {

    internal val lambda1346530433: @Composable () -> Unit = {
        StreakMonthCalendarGrid(
            streakMonthCalendarPreview(),
            true,
            false,
            previewWeekBackgroundContext(LocalDate.of(2026, 6, 9), streakState = true),
            Modifier.background(DsColor.foundationLightest),
        )
    }

    /**
     * Baseline case: both booleans are false, and previewWeekBackgroundContext is called with no
     * arguments, so all its defaults apply.
     */
    internal val lambda1927683848: @Composable () -> Unit = {
        StreakMonthCalendarGrid(
            streakMonthCalendarPreview(),
            false,
            false,
            previewWeekBackgroundContext(),
            Modifier.background(DsColor.foundationLightest),
        )
    }

    /**
     * Only case with isHighlighted = true and a true second boolean, combined with the flames
     * data.
     */
    internal val lambda2016303004: @Composable () -> Unit = {
        StreakMonthCalendarGrid(
            streakMonthCalendarWithFlamesPreview(),
            true,
            true,
            previewWeekBackgroundContext(LocalDate.of(2026, 6, 9), streakState = false, isHighlighted = true),
            Modifier.background(DsColor.foundationLightest),
        )
    }
}
