/*
 * Renders the running personal records section: a header, then either a loading spinner or up to
 * maxDisplayCount badges laid out in rows of three. RunningPersonalRecordsSectionState drives each
 * step in order: isVisible decides whether anything is emitted, isLoading picks the spinner or the
 * list, and the achievements list is trimmed with take and then chunked into rows. Each badge's
 * click is wrapped so that onRunningPRPressed receives the badge title before the badge's own
 * onClick runs. The preview builds a state holding six sample records.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.achievements.R
import com.ixmevel.callevel.achievements.ui.mainScreen.RunningPersonalRecordsSectionState
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Running Personal Records section for the Achievements main screen.
 *
 * Displays personal records (PRs) for running activities.
 *
 * Key features:
 * - Displays running PRs in a grid layout (max 3 per row)
 * - Reuses CustomAchievementBadge composable for consistent badge rendering
 * - Shows a loading indicator while the records are loading
 * - Hidden when the state is not visible
 */
@Composable
fun RunningPersonalRecordsSection(
    state: RunningPersonalRecordsSectionState,
    modifier: Modifier = Modifier,
) {
    // Returning before the Column means a hidden section emits nothing at all, so neither the
    // header nor the vertical padding takes up space.
    if (!state.isVisible) return
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Section header
        Text(
            text = stringResource(R.string.personalRecords_runningPersonalRecords),
            modifier = Modifier
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8)
                .testTag("personal_running_records_header".toTestId),
            style = DsTypography.h2Title.copy(
                color = DsColor.foundationDarkest,
                fontWeight = FontWeight.SemiBold,
            ),
        )

        if (state.isLoading) {
            LoadingState()
        } else {
            // The list is capped before it is laid out, so 8 achievements with maxDisplayCount 6
            // give two full rows and drop the last two. A maxDisplayCount of zero gives an empty
            // list, which leaves only the header.
            RunningPRList(state.achievements.take(state.maxDisplayCount), state.onRunningPRPressed)
        }
    }
}

/**
 * Loading state shown while fetching running PR achievements.
 */
@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(DsSize.DP_24),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner has a fixed size and sits centered in a padded full-width box, so it does
        // not stretch with the screen width.
        CircularProgressIndicator(
            modifier = Modifier.size(DsSize.DP_32),
            color = DsColor.asicsAccent,
        )
    }
}

/**
 * Grid layout for running PR badges (max 3 per row).
 */
@Composable
private fun RunningPRList(
    list: List<UIAchievementData>,
    onRunningPRPressed: (String) -> Unit,
) {
    // When loading has finished but there are no records, nothing is drawn below the header.
    if (list.isEmpty()) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DsSize.DP_16),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_8),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked(3) splits the list into rows of at most three, so 5 badges become rows of 3 and
        // 2.
        list.chunked(3).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(DsSize.DP_8),
                verticalAlignment = Alignment.Top,
            ) {
                // Every cell gets weight 1f, so the cells in a row share its width equally.
                row.forEach { data ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The badge receives a copy of its data whose onClick reports the
                        // analytics name first and then calls the original handler. This wrapping
                        // happens again on every recomposition.
                        CustomAchievementBadge(
                            data = data.withAnalyticsCallback(onRunningPRPressed),
                            modifier = Modifier,
                        )
                    }
                }
                // Pad row to fill 3 columns if last row is incomplete
                repeat(3 - row.size) {
                    // Without these empty weighted boxes, the badges in a short last row would
                    // stretch across the full width. With a row of 2, one filler is added, so
                    // those badges keep the same width as the badges in full rows.
                    Box(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Returns this badge with an [onClick] that first reports the badge to [onRunningPRPressed]
 * and then invokes the original [onClick], if any.
 */
private fun UIAchievementData.withAnalyticsCallback(onRunningPRPressed: (String) -> Unit): UIAchievementData =
    (this as UIAchievementData.Simple).copy(
        onClick = {
            onRunningPRPressed(this.getAnalyticsName())
            this.onClick?.invoke()
        },
    )

/**
 * For either data variant, the analytics name is the badge title, or an empty string when the
 * title is null.
 */
private fun UIAchievementData.getAnalyticsName(): String {
    return when (this) {
        is UIAchievementData.Simple -> badgeTitle ?: ""
        is UIAchievementData.MilestoneAchievement -> badgeTitle ?: ""
    }
}

/**
 * Six records with maxDisplayCount 6 fill exactly two rows. The press callback is left at the
 * state's default because the constructor call does not pass one.
 */
@Preview
@Composable
private fun RunningPersonalRecordsSectionPreview() {
    val achievements = listOf(
        fakeLongestRun,
        fakeFastest5k,
        fakeElevation,
        fakeFastest10k,
        fakeHalfMarathon,
        fakeMarathon,
    )
    RunningPersonalRecordsSection(
        state = RunningPersonalRecordsSectionState(
            isVisible = true,
            isLoading = false,
            achievements = achievements,
            maxDisplayCount = 6,
        ),
    )
}
