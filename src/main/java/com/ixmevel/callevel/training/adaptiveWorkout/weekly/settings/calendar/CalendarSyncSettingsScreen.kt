/*
 * Renders the calendar sync settings screen: a switch for syncing workouts, a row that shows the
 * default workout time and opens a time picker, a coach tip while sync is off, and a spinner while
 * loading. Sync state and loading come in as parameters, and every user action goes out through
 * CalendarSyncScreenActions. Only the chosen time is kept locally. One Calendar instance is shared
 * by the time label, the picker dialog and the dialog's callback.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings.calendar

import android.app.TimePickerDialog
import android.text.format.DateFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.cell.HeaderCell
import com.ixmevel.callevel.ui.compose.cell.SwitchCell
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.others.FullScreenSpinner
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKScreen
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.ixmevel.callevel.ui.compose.tip.CoachTip
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Composable
fun CalendarSyncSettingsScreen(
    locale: Locale,
    syncEnabled: Boolean,
    loading: Boolean,
    defaultTimeMillis: Long,
    actions: CalendarSyncScreenActions
) {
    val context = LocalContext.current

    // The label always uses a 12-hour pattern with an AM/PM marker in the given locale, so 14:30
    // shows as 02:30 PM.
    val timeFormat = remember { SimpleDateFormat("hh:mm a", locale) }
    // Remembered without a key, so it is created once from the first defaultTimeMillis; later
    // values reach it only through the keyed block below.
    val timeCalendar = remember { Calendar.getInstance().apply {
        timeInMillis = defaultTimeMillis
    } }
    // Keyed on defaultTimeMillis: a new value from the caller resets the shared calendar and
    // builds a fresh label state, which replaces any time picked locally.
    val defaultTimeString = remember(defaultTimeMillis) {
        timeCalendar.timeInMillis = defaultTimeMillis
        mutableStateOf(timeFormat.format(timeCalendar.time))
    }
    // The dialog is created once. Its hour and minute are taken from timeCalendar each time it is
    // shown.
    val timePicker = remember {
        TimePickerDialog(
            context,
            { _, hour: Int, minute: Int ->
                timeCalendar.set(Calendar.HOUR_OF_DAY, hour)
                timeCalendar.set(Calendar.MINUTE, minute)
                // Updating the label here lets the row show the picked time at once, without
                // waiting for the caller to pass a new defaultTimeMillis.
                defaultTimeString.value = timeFormat.format(timeCalendar.time)

                // Reports the full epoch millis of the calendar, not a time-of-day offset.
                actions.onDefaultTimeChanged(timeCalendar.timeInMillis)
            },
            timeCalendar.get(Calendar.HOUR_OF_DAY),
            timeCalendar.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(context)
        )
    }

    RKScreen(
        title = TextSource.ResourceId(R.string.adaptive_plan_calendar_header),
        onBackClick = { actions.onBackPressed() },
        DsSize.DP_0,
        DsColor.foundationMediumDark
    ) { padding ->
        Column(
            modifier = Modifier
                .background(DsColor.foundationLightest)
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            HeaderCell(
                modifier = Modifier.fillMaxWidth(),
                primaryText = ""
            )

            // The new checked value is ignored, so the switch keeps showing syncEnabled until the
            // caller passes a changed value.
            SwitchCell(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("sync_training_workouts_cell".toTestId),
                title = stringResource(id = R.string.adaptive_plan_calendar_sync_workouts),
                subtitle = stringResource(id = R.string.adaptive_plan_calendar_sync_workouts_subtitle),
                icon = ImageData(image = painterResource(id = R.drawable.ic_calendar_asics_color)),
                checked = syncEnabled,
                onCheckedChange = { actions.syncCalendarCellPressed() }
            )

            HeaderCell(
                modifier = Modifier.fillMaxWidth(),
                primaryText = stringResource(id = R.string.adaptive_plan_calendar_preferences)
            )

            DisclosureCell(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("default_workout_time_cell".toTestId),
                startIcon = ImageData(image = painterResource(id = R.drawable.ic_clock)),
                title = stringResource(id = R.string.adaptive_plan_calendar_default_time),
                detail = defaultTimeString.value,
                onClick = {
                    timePicker.updateTime(timeCalendar.get(Calendar.HOUR_OF_DAY), timeCalendar.get(Calendar.MINUTE))
                    timePicker.show()
                }
            )

            // The tip is shown only while sync is off and disappears once the caller reports sync
            // as enabled.
            if (!syncEnabled) {
                CoachTip(
                    body = stringResource(R.string.adaptive_plan_calendar_sync_coach_tip_intro),
                    footer = stringResource(R.string.adaptive_plan_calendar_sync_coach_tip_footer)
                )
            }
        }

        // Drawn after the Column in the same content block, so the spinner sits over the cells
        // rather than replacing them.
        if (loading) {
            FullScreenSpinner()
        }
    }
}

// region Previews
@Preview(showBackground = true, name = "Adaptive Plan Calendar Sync Settings Screen")
@Composable
fun PreviewCalendarSycSettingsScreen() {
    RKTheme {
        // defaultTimeMillis of -1 is one millisecond before the epoch, so the label shows that
        // instant in the device's time zone. The empty object compiles only if no member of
        // CalendarSyncScreenActions needs overriding.
        CalendarSyncSettingsScreen(
            locale = Locale.US,
            syncEnabled = false,
            loading = false,
            defaultTimeMillis = -1,
            actions = object : CalendarSyncScreenActions {}
        )
    }
}

@Preview(showBackground = true, name = "Adaptive Plan Calendar Sync Settings Screen - Loading")
@Composable
fun PreviewCalendarSycSettingsScreenLoading() {
    RKTheme {
        // Same inputs as the first preview except loading, which shows the spinner over the cells.
        CalendarSyncSettingsScreen(
            locale = Locale.US,
            syncEnabled = false,
            loading = true,
            defaultTimeMillis = -1,
            actions = object : CalendarSyncScreenActions {}
        )
    }
}
// endregion
