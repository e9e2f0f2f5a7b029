/*
 * A header row with a title and a close button that calls dismiss sits above a fixed four-column
 * lazy grid. In Loading the grid shows four shimmer cells; in CalendarLoaded it shows one
 * StreakCalendarItem per week in list order. Composing the last week's cell is what asks for more
 * data through loadNextPage.
 */
package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.streaks.CalendarUiState
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * The history sheet of the streak: the weeks loaded so far, four to a row, newest first as the
 * calendar gives them. Reaching the last week asks for the next page; while nothing is loaded a
 * row of placeholders shows.
 */
@Composable
fun StreakHistoryBottomSheet(
    calendarUiState: CalendarUiState,
    loadNextPage: () -> Unit,
    dismiss: () -> Unit,
) {
    Surface(color = DsColor.foundationLightest) {
        Column(modifier = Modifier.fillMaxWidth().padding(DsSize.DP_16)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(id = R.string.streak_details), style = DsTypography.h3Title)
                IconButton(onClick = dismiss) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = "Close")
                }
            }
            // WEEKS_PER_ROW sets both the column count and the number of loading placeholders, so
            // the placeholders fill exactly one row.
            LazyVerticalGrid(columns = GridCells.Fixed(WEEKS_PER_ROW)) {
                when (calendarUiState) {
                    is CalendarUiState.Loading -> items(WEEKS_PER_ROW) { StreakCalendarItemShimmer() }
                    is CalendarUiState.CalendarLoaded -> itemsIndexed(calendarUiState.calendar) { index, week ->
                        StreakCalendarItem(
                            result = week.result,
                            showCircle = week.isCurrentWeek,
                            dateTitle = week.dateTitle
                        )
                        // The lazy grid composes the last cell only once it scrolls into view, so
                        // paging follows the user reaching the end. If the whole list fits on
                        // screen, the request fires right after loading.
                        if (index == calendarUiState.calendar.lastIndex) {
                            // Keying on size runs the effect once per list length: growth from 8
                            // to 12 weeks fires again when week 12 appears. A load that adds
                            // nothing keeps the key, so no new request is made while that cell
                            // stays composed. Scrolling the cell away and back composes it anew
                            // and runs the effect again.
                            LaunchedEffect(calendarUiState.calendar.size) { loadNextPage() }
                        }
                    }
                }
            }
        }
    }
}

private const val WEEKS_PER_ROW = 4
