/*
 * Builds the streaks screen in Compose. StreakScreen lays out a scrollable column inside an
 * RKScreen scaffold, hands fields of StreakUiState to the header and stats sections, and turns
 * back, see-more and upgrade clicks into StreakScreenButtonTypes sent to StreakScreenActions. When
 * the state says no streak widget is installed, it adds a cell whose row and nested button both
 * ask GlanceAppWidgetManager to pin the streak widget, from a coroutine in the composition's
 * scope. Two fixed sample states feed the previews.
 */
package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.glance.appwidget.GlanceAppWidgetManager
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.streaks.CalendarUiState
import com.ixmevel.callevel.streaks.StreakScreenActions
import com.ixmevel.callevel.streaks.StreakScreenButtonTypes
import com.ixmevel.callevel.streaks.StreakUiState
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKScreen
import com.ixmevel.callevel.widgets.WidgetsModule
import com.ixmevel.callevel.widgets.streak.StreakWidgetReceiver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Sample state for the previews, with the week marked completed. StreakStats takes positional
 * arguments and a random UUID, so the id differs each time the file is loaded.
 */
val uiStateMock = StreakUiState(
    streakStats =  StreakStats(
        UUID.randomUUID(),
        20,
        98,
        null,
        null,
        null,
        null
    ),
    calendarState = CalendarUiState.CalendarLoaded(calendar = emptyList()),
    hasStreakWidgetInstalled = false,
    daysTillEoW = 3,
    completedThisWeek = true,
    hasGo = true
)


/**
 * Differs from uiStateMock only in the second StreakStats argument (0 instead of 20) and in
 * completedThisWeek being false; hasGo stays true.
 */
val uiStateMock_noGo = StreakUiState(
    streakStats =  StreakStats(
        UUID.randomUUID(),
        0,
        98,
        null,
        null,
        null,
        null
    ),
    calendarState = CalendarUiState.CalendarLoaded(calendar = emptyList()),
    hasStreakWidgetInstalled = false,
    daysTillEoW = 3,
    completedThisWeek = false,
    hasGo = true
)

/**
 * Button that starts a pin request for the streak widget and stays disabled while the request runs
 * and for one second after it.
 */
@Composable
private fun AddStreakWidgetButton() {
    val context = LocalContext.current
    // This scope is tied to the composition, so a request still running is cancelled when the
    // button leaves the screen.
    val scope = rememberCoroutineScope()
    // Kept with remember, so the flag survives recomposition but is reset to true if the button
    // leaves and re-enters the composition.
    var isButtonEnabled by remember { mutableStateOf(true) }

    val colors = ButtonDefaults.buttonColors(
        containerColor = DsColor.asicsAccent
    )

    Button(
        onClick = {
            isButtonEnabled = false
            scope.launch {
                // The button is disabled before this coroutine starts, so extra taps cannot queue
                // more requests. The finally block re-enables it whether the request returns or
                // throws.
                try {
                    // A new manager is built from the composable's context on each tap; nothing is
                    // cached between taps.
                    val glanceAppWidgetManager = GlanceAppWidgetManager(context)
                    // Suspends while asking the launcher to pin the widget, passing the receiver
                    // class, a widget instance from WidgetsModule and DsSize.DP_164.
                    glanceAppWidgetManager.requestPinGlanceAppWidget(
                        StreakWidgetReceiver::class.java,
                        WidgetsModule.streakWidget(),
                        DsSize.DP_164
                    )
                } catch (throwable: Exception) {
                    // Only Exception subclasses are caught and logged; the finally block still
                    // runs and re-enables the button.
                    logE(this, "error requesting pinGlanceAppWidget for Streak Widget", throwable)
                } finally {
                    // Debounce: keep the button disabled for a moment after each request
                    delay(1000L)
                    isButtonEnabled = true
                }
            }
        },
        modifier = Modifier
            .width(DsSize.DP_120)
            .height(DsSize.DP_28)
            .semantics { contentDescription = "streaks_add_widget_button" }
            .testTag("streaks_add_widget_button"),
        enabled = isButtonEnabled,
        colors = colors,
        contentPadding = PaddingValues(DsSize.DP_4, DsSize.DP_4, DsSize.DP_4, DsSize.DP_4),
    ) {
        // The label is the add_widget string converted to upper case after the resource lookup.
        Text(
            text = stringResource(R.string.add_widget)
                .uppercase(),
            style = DsTypography.interSmallSemiBold
        )
    }
}

/**
 * Full-width banner inviting the user to add the streak widget: an icon, a title with a subtitle,
 * and the add button at the end.
 */
@Composable
private fun AddStreakWidgetCell() {
    val context = LocalContext.current
    // This scope is separate from the nested button's scope; both are cancelled when the cell
    // leaves the composition.
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.warningLight)
            .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16)
            .clickable {
                // The whole row is clickable and starts the same pin request as the nested button,
                // but with no disabled state or delay around it; a failed request is logged.
                scope.launch {
                    try {
                        val glanceAppWidgetManager = GlanceAppWidgetManager(context)
                        glanceAppWidgetManager.requestPinGlanceAppWidget(
                            StreakWidgetReceiver::class.java,
                            WidgetsModule.streakWidget(),
                            DsSize.DP_164
                        )
                    } catch (throwable: Exception) {
                        logE(this, "error requesting pinGlanceAppWidget for Streak Widget", throwable)
                    }
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = Icons.Outlined.Widgets, contentDescription = "widget icon")
        // weight(1f) gives the text column all the width the icon and the fixed-width button
        // leave, so long text wraps instead of pushing the button off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = DsSize.DP_8, end = DsSize.DP_8)
        ) {
            Text(
                text = stringResource(id = R.string.streak_widget),
                style = DsTypography.h4Title
            )
            Text(
                text = stringResource(R.string.add_streak_widget_subtitle),
                style = DsTypography.body
            )
        }
        // Taps on the button are handled by the button itself and do not also trigger the row's
        // clickable, so one tap sends one request.
        AddStreakWidgetButton()
    }
}

/**
 * Preview with the completed-week sample state and a default StreakScreenActions.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewScreen() {
    StreakScreen(uiState = uiStateMock, screenActions = StreakScreenActions())
}

/**
 * Preview with the sample state that has completedThisWeek set to false.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewScreenNoGo() {
    StreakScreen(uiState = uiStateMock_noGo, screenActions = StreakScreenActions())
}

@Preview(showBackground = true)
@Composable
private fun PreviewScreen_zh() {
    // The annotation sets no locale, so this preview draws the same state as PreviewScreen.
    StreakScreen(uiState = uiStateMock, screenActions = StreakScreenActions())
}
/**
 * Main screen of the streaks feature: shows the streak header, an add-widget cell when no streak widget
 * is installed, and the streak stats with the calendar.
 */
@Composable
fun StreakScreen(uiState: StreakUiState, screenActions: StreakScreenActions) {
    // The back button sends BackButton through screenActions, so navigation is left to whoever
    // handles those actions.
    RKScreen(
        title = TextSource.ResourceId(R.string.streak_title),
        onBackClick = { screenActions.onButtonPressed(StreakScreenButtonTypes.BackButton) },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = DsSize.DP_20)
                .verticalScroll(rememberScrollState())
                .background(DsColor.foundationLightest)
        ) {
            // streakStats is nullable, so the header gets a null current streak when no stats are
            // loaded.
            StreaksHeader(
                Modifier,
                uiState.completedThisWeek,
                uiState.streakStats?.currentStreak,
                uiState.daysTillEoW,
                screenActions
            )
            // The add-widget cell is shown only while hasStreakWidgetInstalled is false. It
            // disappears on the next state emission that reports the widget as installed.
            if (!uiState.hasStreakWidgetInstalled) {
                AddStreakWidgetCell()
            }
            // The stats section receives the stats, the calendar state and hasGo. Its see-more and
            // upgrade callbacks are sent on as SeeMore and UpgradeGo button types.
            StreakGoStats(
                uiState.streakStats,
                uiState.calendarState,
                uiState.hasGo,
                onSeeMore = {
                    screenActions.onButtonPressed(StreakScreenButtonTypes.SeeMore)
                }, onUpgrade = {
                    screenActions.onButtonPressed(StreakScreenButtonTypes.UpgradeGo)
                })
        }
    }
}
