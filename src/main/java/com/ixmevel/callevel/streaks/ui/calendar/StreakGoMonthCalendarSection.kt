/*
 * Renders the streak screen's month-calendar card. It shows a header row with the month title, an
 * optional active-days count and a "view all" link, then a weekday header, then either the day
 * grid or its shimmer. Readiness flags on `CalendarUiState.MonthCalendar` decide whether the
 * active-days line appears and what the grid may draw for activity and streak weeks. A separate
 * shimmer composable mirrors this layout for when the whole section is still loading. Private
 * previews render the section against mock calendars.
 */
package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.streaks.ui.model.CalendarSliceLoadState
import com.ixmevel.callevel.streaks.CalendarUiState
import com.ixmevel.callevel.streaks.ui.model.calendar.activeDaysInDisplayedMonth
import com.ixmevel.callevel.streaks.ui.util.rememberMonthTitle
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.extensions.shimmerable
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import java.time.DayOfWeek
import java.time.ZonedDateTime

/**
 * Shimmer placeholder for the month calendar section.
 */
@Composable
fun StreakGoMonthCalendarSectionShimmer(
    week: DayOfWeek = DayOfWeek.MONDAY,
    modifier: Modifier = Modifier
) {
    // Padding comes before background, so the light background is drawn only inside the 12dp
    // horizontal inset.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DsSize.DP_12)
            .background(DsColor.foundationLightest),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Stands in for the month title at 40% of the width. The 12dp bottom padding is applied
        // before the height, so the gap sits outside the 20dp shimmering box and is not shimmered.
        BoxShimmerLine(
            modifier = Modifier
                .fillMaxWidth(0.4f)
                .padding(bottom = DsSize.DP_12)
        )
        // The caller's `week` (Monday by default) sets the column order, so the placeholder
        // columns line up with the real section. The header is always told the streak data is
        // `Loading`.
        StreakCalendarWeekdayHeader(
            firstDayOfWeek = week,
            streakLoadState = CalendarSliceLoadState.Loading,
            modifier = Modifier.padding(horizontal = DsSize.DP_4)
        )
        StreakMonthCalendarGridShimmer()
        Spacer(modifier = Modifier.height(DsSize.DP_8))
    }
}

/**
 * Draws a fixed 20dp-high block with shimmer always on. Its width comes entirely from the caller's
 * modifier.
 */
@Composable
private fun BoxShimmerLine(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .height(DsSize.DP_20)
            .shimmerable(true)
    )
}

/**
 * Draws a text label followed by a chevron. The icon has a null content description, so
 * accessibility services read only the label.
 */
@Composable
private fun SeeMoreCta(
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Text(
            text = stringResource(R.string.streak_view_all),
            modifier = Modifier.padding(bottom = DsSize.DP_2),
            color = DsColor.foundationMediumDark,
            style = DsTypography.smallBody
        )
        Icon(
            imageVector = Icons.Filled.ChevronRight,
            contentDescription = null,
            modifier = Modifier.size(DsSize.DP_20),
            tint = DsColor.foundationMediumDark
        )
    }
}


/**
 * Renders the full section for one month. `isLoading` swaps only the day grid for its shimmer; the
 * title, the active-days line and the weekday header still come from `calendar`.
 */
@Composable
fun StreakGoMonthCalendarSection(
    calendar: CalendarUiState.MonthCalendar,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(DsColor.foundationLightest),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // `weight(1f)` gives this column all the row width left after the link, which pushes
            // the link to the end of the row.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f).padding(bottom = DsSize.DP_12),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = rememberMonthTitle(calendar.month.yearMonth),
                    color = DsColor.foundationDarkest,
                    style = DsTypography.h2Title
                )
                // The active-days count is shown only once activity data is ready, so no premature
                // count appears while it loads.
                if (calendar.isActivityReady()) {
                    Text(
                        text = stringResource(
                            R.string.streak_active_days_label,
                            calendar.month.activeDaysInDisplayedMonth()
                        ),
                        color = DsColor.foundationMediumDark,
                        style = DsTypography.body
                    )
                }
            }
            SeeMoreCta(
                modifier = Modifier.padding(
                    start = DsSize.DP_8,
                    end = DsSize.DP_8,
                    bottom = DsSize.DP_12
                )
            )
        }

        // The header takes the streak-week load state rather than a fixed value, so it can reflect
        // streak loading independently of `isLoading`.
        StreakCalendarWeekdayHeader(
            firstDayOfWeek = calendar.month.firstDayOfWeek,
            streakLoadState = calendar.streakWeeksLoadState
        )

        if (isLoading) {
            StreakMonthCalendarGridShimmer()
        } else {
            // The grid receives both readiness flags separately, so activity and streak weeks can
            // finish loading at different times.
            StreakMonthCalendarGrid(
                calendar.month,
                activityReady = calendar.isActivityReady(),
                streakWeeksReady = calendar.isStreakWeeksReady(),
                weekBackgroundContext = calendar.weekBackgroundContext,
            )
        }
    }
}

@Composable
private fun PreviewStreakGoMonthCalendarSection() {
    RKTheme {
        StreakGoMonthCalendarSection(
            calendar = mockCalendarFulllFilledMid()
        )
    }
}

@Composable
private fun PreviewStreakGoMonthCalendarSectionShimmer() {
    RKTheme {
        StreakGoMonthCalendarSectionShimmer(week = DayOfWeek.SUNDAY)
    }
}

/**
 * Overrides the mock with streak weeks marked `Loaded` but given an empty list. This shows how the
 * section renders when loading finished without any streak weeks.
 */
@Composable
private fun PreviewStreakGoMonthCalendarSectionStreakError() {
    RKTheme {
        StreakGoMonthCalendarSection(
            calendar = mockCalendarContentRandomFilledPast().copy(
                streakWeeksLoadState = CalendarSliceLoadState.Loaded,
                streakWeeks = emptyList()
            ),
            modifier = Modifier.padding(horizontal = DsSize.DP_12)
        )
    }
}

/**
 * The hot-fire date is yesterday by the device clock, so the flagged day moves each time the
 * preview is rendered on a new day.
 */
@Composable
private fun PreviewStreakGoMonthCalendarSectionLoadedFlames() {
    RKTheme {
        StreakGoMonthCalendarSection(
            calendar = mockCalendarContentMixNormalised().copy(
                hotFireStreakDates = setOf(
                    ZonedDateTime
                        .now()
                        .minusDays(1)
                        .toLocalDate()
                )
            )
        )
    }
}
