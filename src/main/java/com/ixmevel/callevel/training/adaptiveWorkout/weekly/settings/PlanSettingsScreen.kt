/*
 * Shows the settings screen for a weekly adaptive training plan as a scrolling column of header
 * and disclosure rows. Each row only forwards its tap to a callback supplied by the caller, so all
 * navigation and plan changes happen outside this file. A boolean from the caller decides whether
 * the sync section appears. The change-plan row is the only one with local state: a flag that
 * blocks repeat taps until a timed coroutine resets it. A module-internal composable value wires
 * up the screen with a Sunday subtitle, no-op callbacks and the sync section shown.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.cell.HeaderCell
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKScreen
import com.ixmevel.callevel.ui.compose.theme.RKTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Apart from the change-plan flag, the screen holds no state. firstDayOfWeekSubtitleRes goes
 * straight to stringResource, so it must be a valid string resource id.
 */
@Composable
fun PlanSettingsScreen(
    @StringRes firstDayOfWeekSubtitleRes: Int,
    onCalendarSyncClick: () -> Unit,
    onSmartwatchClick: () -> Unit,
    onChangePlanClick: () -> Unit,
    onFirstDayOfWeekClick: () -> Unit,
    onEndPlanClick: () -> Unit,
    onBackClick: () -> Unit,
    isCalendarSyncShown: Boolean
) {
    // Debounces the change plan cell so repeated taps within a second are ignored
    var changePlanEnabled by remember { mutableStateOf(true) }

    // Horizontal padding is zero so the cells span the full width. The scaffold's paddingValues
    // are applied inside the scrolling column, after the background, so the lighter background
    // also fills the inset area.
    RKScreen(
        title = TextSource.ResourceId(R.string.training_plan_settings_title),
        onBackClick = { onBackClick() },
        horizontalPadding = DsSize.DP_0,
        backgroundColor = DsColor.foundationMediumDark,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .background(DsColor.foundationLighter)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // When this is false, the sync header and both the calendar and smartwatch rows are
            // left out entirely. The manage-plan section below is always shown.
            if (isCalendarSyncShown) {
                HeaderCell(
                    modifier = Modifier.fillMaxWidth(),
                    primaryText = stringResource(R.string.adaptive_plan_settings_sync_plan),
                )
                // Each row gets a test tag built with toTestId so UI tests can find it. The
                // calendar row forwards its tap to onCalendarSyncClick without checking any state.
                DisclosureCell(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("calendar_sync_cell".toTestId),
                    title = stringResource(R.string.adaptive_plan_settings_calendar),
                    subtitle = stringResource(R.string.adaptive_plan_settings_calendar_subtitle),
                    startIcon = ImageData(image = painterResource(R.drawable.ic_calendar_asics_color)),
                    onClick = { onCalendarSyncClick() },
                )

                DisclosureCell(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("stopwatch_cell".toTestId),
                    title = stringResource(R.string.adaptive_plan_settings_smartwatch),
                    subtitle = stringResource(R.string.adaptive_plan_settings_smartwatch_subtitle),
                    startIcon = ImageData(image = painterResource(R.drawable.ic_watch_accent)),
                    onClick = { onSmartwatchClick() },
                )
            }

            HeaderCell(
                modifier = Modifier.fillMaxWidth(),
                primaryText = stringResource(R.string.adaptive_plan_settings_manage_plan),
            )
            DisclosureCell(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("change_plan_cell".toTestId),
                title = stringResource(R.string.trainingPlan_changePlanButtonText),
                subtitle = stringResource(R.string.adaptive_plan_settings_change_plan_subtitle),
                startIcon = ImageData(image = painterResource(R.drawable.change)),
                onClick = {
                    if (changePlanEnabled) {
                        // The flag is cleared before the callback runs, so a second tap that
                        // arrives while onChangePlanClick is still working already sees false. For
                        // example, taps at 0 ms and 400 ms call onChangePlanClick only once, and a
                        // tap at 1100 ms calls it again.
                        changePlanEnabled = false
                        onChangePlanClick()
                        // The reset runs on the main dispatcher, so the Compose state is written
                        // from the main thread. After 1000 ms the flag is set back to true, which
                        // re-enables the row.
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(1000)
                            changePlanEnabled = true
                        }
                    }
                },
            )

            // The subtitle text comes entirely from the caller's resource id, so it reflects
            // whichever day the caller passes, such as R.string.global_sunday below.
            DisclosureCell(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("first_day_of_week_cell".toTestId),
                title = stringResource(R.string.settings_firstDayOfWeek_Title),
                subtitle = stringResource(firstDayOfWeekSubtitleRes),
                startIcon = ImageData(image = painterResource(R.drawable.ic_training_calendar)),
                onClick = { onFirstDayOfWeekClick() },
            )

            // This is the only row without a subtitle. Its tap goes to onEndPlanClick with no
            // debounce, unlike the change-plan row.
            DisclosureCell(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("end_plan_cell".toTestId),
                title = stringResource(R.string.trainingPlan_endPlanButtonText),
                startIcon = ImageData(image = painterResource(R.drawable.ic_trash)),
                onClick = { onEndPlanClick() },
            )
        }
    }
}

@Preview
@Composable
fun PreviewPlanSettingsScreen() {
    RKTheme {

    }
}

/**
 * The arguments are positional and follow the parameter order: the Sunday string is the subtitle,
 * the six empty lambdas cover calendar, smartwatch, change plan, first day, end plan and back, and
 * the final true shows the sync section.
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
