/*
 * Renders the streak card on the start screen from a HabitPaneUiState.Streak: a flame with the
 * current streak count, beside a column that holds a weekday tracker above either a three-part
 * weekly stats row or a pending message. StreakHabitPane reads isLoading and paneData once and
 * derives hasStarted from the weekly active-day count. It passes slices of paneData down to
 * StreakFlame, DaysOfWeekTracker and StatsRow. hasStarted drives both the flame's colors and which
 * body is shown. The tracker orders the weekdays by the week-start flag, caches their locale
 * labels, and picks one status icon per day; the private functions at the end build fixed sample
 * states around the shared habitBtn.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui.pane

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Circle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.ixmevel.callevel.startscreen.habitPanel.data.model.StreakHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.ui.paneRoundedCornerShape
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitButtonUiState
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitCircularButtonName
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitPaneUiState
import com.ixmevel.callevel.streaks.data.StreakStats
import com.ixmevel.callevel.streaks.ui.util.localizedNarrowWeekdayLabel
import com.ixmevel.callevel.streaks.ui.util.rememberCalendarSystemLocale
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import java.time.DayOfWeek
import java.util.UUID

@Composable
fun StreakHabitPane(streak: HabitPaneUiState.Streak) {
    val isLoading = streak.isLoading
    val streakPaneData = streak.paneData
    // True only when at least one day this week is active; a count of zero makes it false, which
    // greys the flame and, unless loading, swaps the stats row for the pending text.
    val hasStarted = streakPaneData.numActiveDaysThisWeek > 0
    // The whole card is one click target that calls streak.onPaneClick, and it spans 90% of the
    // parent's width.
    Card(
        modifier =
            Modifier
                .fillMaxWidth(0.9f)
                .wrapContentHeight()
                .clickable(
                    onClick = streak.onPaneClick,
                ),
        shape = paneRoundedCornerShape,
        colors =
            CardDefaults.cardColors(
                containerColor = DsColor.foundationLightest,
            ),
        elevation = CardDefaults.elevatedCardElevation(),
    ) {
        // Bottom alignment lines up the lower edge of the fixed-size flame box with the lower edge
        // of the text column, whichever of the two is taller.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // hasStarted is passed as hasSpace, so the flame takes its bright colors only in weeks
            // with at least one active day.
            StreakFlame(currentStreak = streakPaneData.streakStats.currentStreak, hasSpace = hasStarted)
            // weight(1f) gives this column all the row width left after the flame's fixed 72dp
            // box.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .wrapContentHeight()
                        .padding(start = DsSize.DP_8, end = DsSize.DP_8),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                DaysOfWeekTracker(
                    isWeekStartingOnSunday = streakPaneData.doesWeekStartOnSunday,
                    currentDayOfWeek = streakPaneData.currentDay,
                    activeDaysOfWeekList = streakPaneData.activeDaysThisWeekList,
                )
                // Loading forces the stats row even when hasStarted is false, so the loading
                // sample with zero counts shows 0, 00:00 and 0 rather than the pending message.
                if (hasStarted || isLoading) {
                    StatsRow(
                        activeDays = streakPaneData.numActiveDaysThisWeek,
                        time = streakPaneData.totalActivityTimeThisWeek,
                        activities = streakPaneData.numActivitiesThisWeek,
                    )
                } else {
                    // Reached only when not loading and numActiveDaysThisWeek is zero or below.
                    Text(
                        text = stringResource(id = R.string.streak_pending),
                        style = DsTypography.body.copy(color = DsColor.asicsAccent),
                        modifier =
                            Modifier.padding(
                                start = DsSize.DP_8,
                                top = DsSize.DP_16,
                                bottom = DsSize.DP_12,
                            ),
                    )
                }
            }
        }
    }
}

/**
 * Draws seven equal-width columns, each holding a narrow localized weekday label above a status
 * icon, in an order set by isWeekStartingOnSunday.
 */
@Composable
private fun DaysOfWeekTracker(
    isWeekStartingOnSunday: Boolean,
    currentDayOfWeek: DayOfWeek?,
    activeDaysOfWeekList: List<DayOfWeek>,
) {
    val locale = rememberCalendarSystemLocale()
    // Holds an ordered list, not a map, of the seven days; it is rebuilt only when the week-start
    // flag changes.
    val startMap =
        remember(isWeekStartingOnSunday) {
            val list =
                if (isWeekStartingOnSunday) {
                    // DayOfWeek.entries runs MONDAY to SUNDAY, so moving the last entry to the
                    // front gives SUNDAY, MONDAY, …, SATURDAY.
                    listOf(DayOfWeek.entries.last()) +
                        DayOfWeek.entries.dropLast(1)
                } else {
                    DayOfWeek.entries
                }
            list
        }
    // Every day in startMap becomes a key here, so the getValue lookup below always finds a label;
    // the labels are recomputed whenever the order or the locale changes.
    val dayOfWeekToText =
        remember(startMap, locale) {
            startMap.associateWith { day -> day.localizedNarrowWeekdayLabel(locale) }
        }
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = DsSize.DP_16),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        for (dayOfWeek in startMap) {
            // Days are matched by their ISO number (1 for Monday to 7 for Sunday), and duplicates
            // in the active list change nothing because any() only asks whether a match exists.
            val isActiveDay = activeDaysOfWeekList.any { it.value == dayOfWeek.value }
            // A null currentDay leaves every column unmarked as current, as in the loading sample.
            val isCurrentDay = currentDayOfWeek != null && dayOfWeek.value == currentDayOfWeek.value
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = dayOfWeekToText.getValue(dayOfWeek),
                    style = DsTypography.microBody.copy(color = DsColor.foundationMediumDark),
                )
                Spacer(modifier = Modifier.height(DsSize.DP_4))
                DaysOfWeekTrackerStatusIcons(
                    isActiveDay = isActiveDay,
                    isCurrentDay = isCurrentDay,
                )
            }
        }
    }
}

/**
 * Chooses one 24dp icon per day; contentDescription is null, so the icon adds nothing for
 * accessibility services.
 */
@Composable
private fun DaysOfWeekTrackerStatusIcons(
    isActiveDay: Boolean,
    isCurrentDay: Boolean,
) {
    // Order decides the icon: an active day shows the accent check even when it is also today, so
    // only a current day with no activity gets the plain circle, and all other days get the
    // default drawable.
    when {
        isActiveDay -> {
            Icon(
                imageVector = Icons.Rounded.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(DsSize.DP_24),
                tint = DsColor.asicsAccent,
            )
        }

        isCurrentDay -> {
            Icon(
                imageVector = Icons.Rounded.Circle,
                contentDescription = null,
                modifier = Modifier.size(DsSize.DP_24),
                tint = DsColor.foundationLight,
            )
        }

        else -> {
            Icon(
                painter = painterResource(id = R.drawable.ic_habit_streak_pane_day_status_default),
                contentDescription = null,
                modifier = Modifier.size(DsSize.DP_24),
                tint = DsColor.foundationLight,
            )
        }
    }
}

/**
 * Thursday is current and Monday to Wednesday are active, so three days show checks, Thursday
 * shows a circle and the rest use the default icon; the week order comes from the data class's own
 * default.
 */
@Composable
private fun MediumScreenPreview() {
    StreakHabitPane(
        HabitPaneUiState.Streak(
            isLoading = false,
            panelButton = habitBtn,
            paneData =
                StreakHabitPaneData(
                    currentDay = DayOfWeek.THURSDAY,
                    streakStats =
                        StreakStats(
                            userStreakUuid = UUID(0, 0),
                            currentStreak = 5,
                            longestStreak = 10,
                        ),
                    numActiveDaysThisWeek = 3,
                    numActivitiesThisWeek = 12,
                    totalActivityTimeThisWeek = "112:50:57",
                    activeDaysThisWeekList = listOf(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY),
                ),
            onPaneClick = {},
        ),
    )
}

/**
 * Builds the same sample state as MediumScreenPreview.
 */
@Composable
private fun SmallScreenPreview() {
    StreakHabitPane(
        HabitPaneUiState.Streak(
            isLoading = false,
            panelButton = habitBtn,
            paneData =
                StreakHabitPaneData(
                    currentDay = DayOfWeek.THURSDAY,
                    streakStats =
                        StreakStats(
                            userStreakUuid = UUID(0, 0),
                            currentStreak = 5,
                            longestStreak = 10,
                        ),
                    numActiveDaysThisWeek = 3,
                    numActivitiesThisWeek = 12,
                    totalActivityTimeThisWeek = "112:50:57",
                    activeDaysThisWeekList = listOf(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY),
                ),
            onPaneClick = {},
        ),
    )
}

/**
 * The counts are zero and currentDay is null, so the flame is grey and shows 0 and no day is
 * marked current, yet the stats row still appears because isLoading is true.
 */
@Composable
private fun StreakHabitPaneLoadingPreview() {
    StreakHabitPane(
        HabitPaneUiState.Streak(
            isLoading = true,
            paneData =
                StreakHabitPaneData(
                    currentDay = null,
                    streakStats = StreakStats(UUID(0, 0), 0, 0),
                    numActiveDaysThisWeek = 0,
                    numActivitiesThisWeek = 0,
                    totalActivityTimeThisWeek = "00:00",
                    activeDaysThisWeekList = listOf(),
                ),
            onPaneClick = {},
            panelButton = habitBtn,
        ),
    )
}

/**
 * Same sample as MediumScreenPreview except that numActivitiesThisWeek is 5.
 */
@Composable
private fun StreakHabitPanePreview() {
    StreakHabitPane(
        HabitPaneUiState.Streak(
            isLoading = false,
            panelButton = habitBtn,
            paneData =
                StreakHabitPaneData(
                    currentDay = DayOfWeek.THURSDAY,
                    streakStats =
                        StreakStats(
                            userStreakUuid = UUID(0, 0),
                            currentStreak = 5,
                            longestStreak = 10,
                        ),
                    numActiveDaysThisWeek = 3,
                    numActivitiesThisWeek = 5,
                    totalActivityTimeThisWeek = "112:50:57",
                    activeDaysThisWeekList = listOf(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY),
                ),
            onPaneClick = {},
        ),
    )
}

/**
 * A streak of 55 has two characters, which is below the three-character threshold, so the full
 * highlightOversize4 size is kept. Sunday is current but not active, so it shows the circle.
 */
@Composable
private fun StreakHabitPaneDoubleDigitPreview() {
    StreakHabitPane(
        HabitPaneUiState.Streak(
            isLoading = false,
            panelButton = habitBtn,
            paneData =
                StreakHabitPaneData(
                    currentDay = DayOfWeek.SUNDAY,
                    streakStats =
                        StreakStats(
                            userStreakUuid = UUID(0, 0),
                            currentStreak = 55,
                            longestStreak = 60,
                        ),
                    numActiveDaysThisWeek = 4,
                    numActivitiesThisWeek = 10,
                    totalActivityTimeThisWeek = "17:45",
                    activeDaysThisWeekList =
                        listOf(
                            DayOfWeek.MONDAY,
                            DayOfWeek.WEDNESDAY,
                            DayOfWeek.FRIDAY,
                            DayOfWeek.SATURDAY,
                        ),
                ),
            onPaneClick = {},
        ),
    )
}

/**
 * Zero active days while not loading gives a grey flame still showing 5, the pending message in
 * place of stats, a circle on Sunday and default icons on every other day.
 */
@Composable
private fun StreakHabitPaneInactiveWeekPreview() {
    StreakHabitPane(
        HabitPaneUiState.Streak(
            isLoading = false,
            panelButton = habitBtn,
            paneData =
                StreakHabitPaneData(
                    currentDay = DayOfWeek.SUNDAY,
                    streakStats =
                        StreakStats(
                            userStreakUuid = UUID(0, 0),
                            currentStreak = 5,
                            longestStreak = 10,
                        ),
                    numActiveDaysThisWeek = 0,
                    numActivitiesThisWeek = 0,
                    totalActivityTimeThisWeek = "00:00",
                    activeDaysThisWeekList = emptyList(),
                ),
            onPaneClick = {},
        ),
    )
}

/**
 * Stacks a large accent value over a small label, centered, for one cell of the weekly stats.
 */
@Composable
private fun StatColumn(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The value stays on one line and shrinks step by step from the highlightH3 size down to
        // half of it, so a long time string such as 112:50:57 can fit a narrow cell.
        Text(
            text = value,
            style = DsTypography.highlightH3.copy(color = DsColor.asicsAccent),
            textAlign = TextAlign.Center,
            maxLines = 1,
            autoSize =
                TextAutoSize.StepBased(
                    minFontSize = DsTypography.highlightH3.fontSize * 0.5,
                    maxFontSize = DsTypography.highlightH3.fontSize,
                ),
        )
        // minLines = 2 makes every label take at least two lines of height. Because the row aligns
        // its items to the bottom, the values line up across cells whether a label wraps or not.
        Text(
            text = label,
            textAlign = TextAlign.Center,
            softWrap = true,
            minLines = 2,
            style =
                DsTypography.microBody.copy(
                    color = DsColor.foundationDarkMedium,
                    lineHeight = TextUnit.Unspecified,
                ),
        )
    }
}

/**
 * Lays out the three weekly figures in equal-weight cells; the counts are turned into strings
 * here, while time arrives already formatted.
 */
@Composable
private fun StatsRow(
    activeDays: Int,
    time: String,
    activities: Int,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = DsSize.DP_12, bottom = DsSize.DP_2),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Bottom,
    ) {
        // Each cell takes weight(1f), so all three get a third of the row width no matter how long
        // their text is.
        StatColumn(
            value = activeDays.toString(),
            label = stringResource(id = R.string.active_days_weekly_recap),
            modifier = Modifier.weight(1f),
        )
        StatColumn(
            value = time,
            label = stringResource(id = R.string.time_weekly_recap),
            modifier = Modifier.weight(1f),
        )
        StatColumn(
            value = activities.toString(),
            label = stringResource(id = R.string.activities_weekly_recap),
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Overlays the streak number on a fixed 72×100dp flame drawing, using bright colors when hasSpace
 * is true and grey ones when it is false.
 */
@Composable
private fun StreakFlame(
    currentStreak: Int,
    hasSpace: Boolean,
) {
    // The string length chooses the font size below: 123 has three characters and drops to 32.sp,
    // while 55 keeps the theme size.
    val streakText = currentStreak.toString()

    Box(
        modifier =
            Modifier.size(DsSize.DP_72, DsSize.DP_100),
        contentAlignment = Alignment.Center,
    ) {
        // The accessibility text joins the localized label and the number, so a streak of 5 reads
        // as that label followed by " 5".
        Icon(
            painter = painterResource(id = R.drawable.streak_habit_pane_fire),
            contentDescription = stringResource(id = R.string.current_streak) + " $currentStreak",
            modifier = Modifier.size(DsSize.DP_72, DsSize.DP_100),
            tint =
                if (hasSpace) {
                    DsColor.urgentBright
                } else {
                    DsColor.foundationLight
                },
        )

        // Turning off font padding and trimming line height on both ends makes the glyphs
        // themselves, not the font's spare space, the part centered in the box. The offset then
        // shifts the number 4dp left and 16dp down from that center.
        Text(
            text = streakText,
            style =
                DsTypography.highlightOversize4.copy(
                    color =
                        if (hasSpace) {
                            DsColor.urgentLight
                        } else {
                            DsColor.foundationLightest
                        },
                    fontSize =
                        if (streakText.length >= 3) {
                            // Streaks of three or more digits use a smaller font size
                            32.sp
                        } else {
                            DsTypography.highlightOversize4.fontSize
                        },
                    platformStyle =
                        PlatformTextStyle(
                            includeFontPadding = false,
                        ),
                    lineHeightStyle =
                        LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.Both,
                        ),
                ),
            textAlign = TextAlign.Center,
            softWrap = false,
            maxLines = 1,
            modifier =
                Modifier.offset(
                    x = -DsSize.DP_4,
                    y = DsSize.DP_16,
                ),
        )
    }
}

/**
 * One button state shared by every sample function; its text is fixed at "5", apart from any
 * streak value in the samples.
 */
private val habitBtn =
    HabitButtonUiState(
        icon = R.drawable.ic_habit_streak,
        contentDescription = R.string.streaks,
        name = HabitCircularButtonName.STREAK,
        text = "5",
        onClick = {},
    )
