/*
 * Renders the streak screen from a StreakUiState and sends back and "see more" taps to
 * StreakScreenActions as button-type events. StreakScreen places a scrolling column inside
 * RKScreen: a header, an optional banner for adding the home-screen widget, then the stats and
 * calendar. hasDarkHeaderBackground picks the top bar color from the week's completion and the
 * days left in the week. The banner asks the launcher to pin the streak widget through Glance, and
 * a shared flag blocks further requests for one second after each one.
 */
package com.ixmevel.callevel.streaks.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Widgets
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.Wallpapers
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.ui.calendar.StreakStatsAndCalendar
import com.ixmevel.callevel.streaks.ui.hero.StreaksHeader
import com.ixmevel.callevel.streaks.StreakScreenActions
import com.ixmevel.callevel.streaks.StreakScreenButtonTypes
import com.ixmevel.callevel.streaks.StreakUiState
import com.ixmevel.callevel.streaks.ui.util.previewMonthCalendarState
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKScreen
import com.ixmevel.callevel.widgets.WidgetsModule
import com.ixmevel.callevel.widgets.streak.StreakWidgetReceiver

import java.util.UUID
import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import androidx.glance.appwidget.GlanceAppWidgetManager

@Composable
fun StreakScreen(
    state: StreakUiState,
    actions: StreakScreenActions,
) {
    // A missing streakStats counts as a streak of 0, both for the header and for the color check.
    val currentStreak = state.streakStats?.currentStreak ?: 0

    // When hasDarkHeaderBackground is true, the top bar and content color use foundationLightest;
    // otherwise they use foundationDarkMedium.
    val containerAndBackgroundColor = when {
        state.hasDarkHeaderBackground() -> DsColor.foundationLightest
        else -> DsColor.foundationDarkMedium
    }

    // The title is empty, and the top app bar is transparent so the top bar color shows through
    // behind it.
    RKScreen(
        title = TextSource.Str(""),
        onBackButtonClick = { actions.onButtonPressed(StreakScreenButtonTypes.BackButton) },
        elevation = DsSize.DP_0,
        contentColor = containerAndBackgroundColor,
        topBarColor = containerAndBackgroundColor,
        topAppBarColor = Color.Transparent,
    ) { contentPadding ->
        val scrollState = rememberScrollState()
        val layoutDirection = LocalLayoutDirection.current
        // The top inset is set to 0 so the column starts at the top edge. The header gets the top
        // inset through topPadding and applies it itself.
        val innerPadding = PaddingValues(
            start = contentPadding.calculateStartPadding(layoutDirection),
            top = 0.dp,
            end = contentPadding.calculateEndPadding(layoutDirection),
            bottom = contentPadding.calculateBottomPadding(),
        )

        // Padding comes before consumeWindowInsets, so nested inset-aware children do not apply
        // the same insets again. The padding also sits outside verticalScroll, so only the area
        // inside the insets scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding)
                .verticalScroll(scrollState)
                .background(DsColor.foundationLightest),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            StreaksHeader(
                modifier = Modifier,
                completedThisWeek = state.completedThisWeek,
                currentStreak = currentStreak,
                daysTillEoW = state.daysTillEoW,
                topPadding = contentPadding.calculateTopPadding(),
            )

            // The widget banner appears only while no streak widget is installed.
            if (!state.hasStreakWidgetInstalled) AddStreakWidgetCell()

            StreakStatsAndCalendar(
                streakStats = state.streakStats,
                calendarState = state.calendarState,
                onSeeMoreButtonClicked = {
                    actions.onButtonPressed(StreakScreenButtonTypes.SeeMore)
                }
            )
        }
    }
}

/**
 * Worked cases: completedThisWeek true gives true whatever the other values are. daysTillEoW 1
 * with a streak of 20 gives true. daysTillEoW 4 with a streak of 20 gives false. daysTillEoW 1
 * with a streak of 0, or with null stats, gives false. Zero or negative days with a non-zero
 * streak also give true.
 */
fun StreakUiState.hasDarkHeaderBackground() = when {
    completedThisWeek -> true
    daysTillEoW <= 1 && (streakStats?.currentStreak ?: 0) != 0 -> true

    else -> false
}

@Composable
private fun AddStreakWidgetCell() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The flag survives recomposition. The row's clickable, the button's enabled state and the
    // click handler all read it, so a single value gates all three.
    val isPinRequestEnabled = remember { mutableStateOf(true) }

    // The lambda is remembered per scope and context, so the row and the button share one handler
    // instance. Both read the same flag.
    val onPinWidgetClicked = remember(scope, context) {
        {
            if (isPinRequestEnabled.value) {
                val throttleTime = 1000.milliseconds
                // The flag is cleared before the coroutine starts. A second tap arriving before
                // the launch runs is therefore ignored.
                isPinRequestEnabled.value = false
                scope.launch {
                    try {
                        // This suspends while the pin request is handed to the launcher. The
                        // receiver class and WidgetsModule.streakWidget() identify which widget is
                        // offered.
                        GlanceAppWidgetManager(context).requestPinGlanceAppWidget(
                            StreakWidgetReceiver::class.java,
                            WidgetsModule.streakWidget(),
                            DsSize.DP_164
                        )
                    } catch (e: Exception) {
                        // Cancellation is rethrown so the coroutine stops when the composable's
                        // scope is cancelled. Swallowing it would keep running the finally block's
                        // delay as if nothing had happened.
                        if (e is CancellationException) throw e
                        // A failed request is only logged. The user sees no message, and the flag
                        // is still reset by the finally block.
                        this.logE("error requesting pinGlanceAppWidget for Streak Widget", e)
                    } finally {
                        // Pin requests stay disabled until the debounce interval has passed
                        delay(throttleTime)
                        // The reset happens whether the request succeeded or threw. The next tap
                        // is allowed 1000 ms after the request returns, not 1000 ms after the tap.
                        isPinRequestEnabled.value = true
                    }
                }
            }
        }
    }

    // The whole row is a second tap target with the same handler and the same enabled flag as the
    // button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.warningLight)
            .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16)
            .clickable(enabled = isPinRequestEnabled.value, onClick = onPinWidgetClicked),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            imageVector = Icons.Outlined.Widgets,
            contentDescription = "widget icon"
        )
        // weight(1f) gives the text column whatever width is left after the icon and the 120 dp
        // button. This keeps the button at a fixed size when titles are long.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = DsSize.DP_8, end = DsSize.DP_8),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.streak_widget),
                style = DsTypography.h4Title
            )
            Text(
                text = stringResource(R.string.add_streak_widget_subtitle),
                style = DsTypography.body
            )
        }
        AddStreakWidgetButton(
            enabled = isPinRequestEnabled.value,
            onClick = onPinWidgetClicked
        )
    }
}

@Composable
private fun AddStreakWidgetButton(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The size is fixed at 120 by 28 dp with 4 dp padding, so long translations of the label have
    // little room.
    Button(
        onClick = onClick,
        modifier = Modifier
            .width(DsSize.DP_120)
            .height(DsSize.DP_28)
            .semantics {
                // The semantic description and the test tag use the same string, so tests can find
                // the button either way.
                contentDescription = "streaks_add_widget_button"
            }
            .testTag("streaks_add_widget_button"),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = DsColor.asicsAccent),
        contentPadding = PaddingValues(
            horizontal = DsSize.DP_4,
            vertical = DsSize.DP_4
        ),
        content = {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.add_to_home),
                contentDescription = "Add to Home",
                colorFilter = ColorFilter.tint(Color.White),
                modifier = Modifier
                    .padding(end = DsSize.DP_4)
            )
            Text(
                text = stringResource(R.string.los_addToHomeScreen),
                style = DsTypography.captionHeavy,
                color = Color.White
            )
        }
    )
}

/**
 * Expected header colors for the previews: Default (streak 20, 4 days left) uses
 * foundationDarkMedium. NoStreak (streak 0, 1 day) is also dark medium, because a zero streak
 * blocks the warning case. FirstWarning (3 days) is dark medium. SecondWarning (streak 20, 1 day)
 * and Completed use foundationLightest.
 */
@Preview(
    showBackground = true,
    heightDp = 840,
    locale = "en",
    wallpaper = Wallpapers.NONE,
)
@Composable
private fun PreviewHeroDefault() {
    StreakScreen(
        state = previewUiState(
            lastEodStreak = 20,
            thisWeekCompleted = false,
            daysToWeeklyEod = 4
        ),
        actions = StreakScreenActions()
    )
}

@Preview(
    showBackground = true,
    heightDp = 840,
    locale = "en",
    wallpaper = Wallpapers.NONE,
)
@Composable
private fun PreviewHeroNoStreak() {
    StreakScreen(
        state = previewUiState(
            lastEodStreak = 0,
            thisWeekCompleted = false,
            daysToWeeklyEod = 1
        ),
        actions = StreakScreenActions()
    )
}

@Preview(
    showBackground = true,
    heightDp = 840,
    locale = "en",
    wallpaper = Wallpapers.NONE,
)
@Composable
private fun PreviewHeroFirstWarning() {
    StreakScreen(
        state = previewUiState(
            lastEodStreak = 20,
            thisWeekCompleted = false,
            daysToWeeklyEod = 3
        ),
        actions = StreakScreenActions()
    )
}

@Preview(
    showBackground = true,
    heightDp = 840,
    locale = "en",
    wallpaper = Wallpapers.NONE,
)
@Composable
private fun PreviewHeroSecondWarning() {
    StreakScreen(
        state = previewUiState(
            lastEodStreak = 20,
            thisWeekCompleted = false,
            daysToWeeklyEod = 1
        ),
        actions = StreakScreenActions()
    )
}

@Preview(
    showBackground = true,
    heightDp = 840,
    locale = "en",
    wallpaper = Wallpapers.NONE,
)
@Composable
private fun PreviewHeroCompleted() {
    StreakScreen(
        state = previewUiState(
            lastEodStreak = 20,
            thisWeekCompleted = true,
            daysToWeeklyEod = 0
        ),
        actions = StreakScreenActions()
    )
}

/**
 * Same state as the default preview, rendered with the Chinese locale to check string lengths in
 * the header and calendar.
 */
@Preview(
    showBackground = true,
    heightDp = 840,
    locale = "zh",
    wallpaper = Wallpapers.NONE,
)
@Composable
private fun PreviewHeroDefaultZh() {
    StreakScreen(
        state = previewUiState(
            lastEodStreak = 20,
            thisWeekCompleted = false,
            daysToWeeklyEod = 4
        ),
        actions = StreakScreenActions()
    )
}

/**
 * Each call makes a new random id and fixes maxStreak at 98. hasStreakWidgetInstalled is true, so
 * no preview shows the widget banner. thisWeekCompleted drives both completedThisWeek and the
 * sample calendar so the two agree.
 */
private fun previewUiState(
    lastEodStreak: Int,
    thisWeekCompleted: Boolean,
    daysToWeeklyEod: Int,
) = StreakUiState(
    streakStats = StreakStats(
        id = UUID.randomUUID(),
        currentStreak = lastEodStreak,
        maxStreak = 98,
    ),
    calendarState = previewMonthCalendarState(thisWeekCompleted),
    completedThisWeek = thisWeekCompleted,
    daysTillEoW = daysToWeeklyEod,
    hasStreakWidgetInstalled = true,
)
