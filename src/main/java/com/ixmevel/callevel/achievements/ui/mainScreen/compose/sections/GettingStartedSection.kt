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
import com.ixmevel.callevel.achievements.ui.mainScreen.GettingStartedSectionState
import com.ixmevel.callevel.core.extensions.getToTestId
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Composable that renders the "Getting Started" section on the Achievements main screen.
 *
 * When [state] is not visible, nothing is emitted. Displays a section header plus achievements:
 * loading spinner while loading, or a 3-column, left-aligned grid of badges otherwise.
 *
 * @param state state object that drives rendering
 * @param modifier optional modifier to apply to the root container
 */
@Composable
@Suppress("cyclomatic complexity")
fun GettingStartedSection(
    state: GettingStartedSectionState,
    modifier: Modifier = Modifier,
) {
    // When hidden, not even the header is drawn.
    if (!state.isVisible) return

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // copy keeps the rest of h2Title and only overrides colour and weight.
        val headerStyle = DsTypography.h2Title.copy(
            color = DsColor.foundationDarkest,
            fontWeight = FontWeight.SemiBold
        )

        // Section header
        Text(
            text = stringResource(id = R.string.about_gettingStarted),
            style = headerStyle,
            modifier = Modifier
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8)
                .testTag("getting_started_records".getToTestId())
        )

        // Loading wins over any achievements already in the state, so a stale list is not shown
        // while loading.
        if (state.isLoading) {
            LoadingState()
        } else {
            // At most maxDisplayCount badges are shown, or all of them if there are fewer; zero
            // shows only the header, and a negative value makes take throw.
            AchievementsList(
                list = state.achievements.take(state.maxDisplayCount),
                onAchievementPressed = state.onAchievementPressed
            )
        }
    }
}

/**
 * Preview composable to visually verify the [GettingStartedSection] rendering with fake data.
 */
@Preview
@Composable
private fun GettingStartedSectionPreview() {
    // Two badges fill one row: two badge cells plus one filler cell.
    val fakeAchievements = listOf(fake1stRun, fakeSetGoal)
    GettingStartedSection(
        state = GettingStartedSectionState(
            isVisible = true,
            isLoading = false,
            achievements = fakeAchievements,
            maxDisplayCount = 6,
        )
    )
}

/**
 * Renders the list of achievement badges in a grid-like layout with three equal-width columns.
 *
 * @param list achievements to display
 * @param onAchievementPressed callback invoked with analytics name when an item is tapped
 */
@Composable
private fun AchievementsList(
    list: List<UIAchievementData>,
    onAchievementPressed: (String) -> Unit,
) {
    // An empty list draws no grid, but the header above it is still shown.
    if (list.isEmpty()) return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DsSize.DP_16),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_8),
        horizontalAlignment = Alignment.Start,
    ) {
        // Splits into rows of up to three, so seven badges give rows of 3, 3 and 1.
        list.chunked(3).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(DsSize.DP_8),
                verticalAlignment = Alignment.Top,
            ) {
                rowItems.forEach { data ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The wrapped click reports the analytics name first and then runs the
                        // badge's own handler; a badge with no handler still reports, and a null
                        // badge title is reported as an empty string.
                        CustomAchievementBadge(
                            data = data.withAnalyticsCallback(onAchievementPressed),
                            modifier = Modifier,
                        )
                    }
                }
                // Fill the remaining columns of an incomplete row with empty space
                repeat(3 - rowItems.size) {
                    // Filler boxes keep every column at one third of the width; without them the
                    // items of a short last row would stretch to share the whole row (two items
                    // would each take half).
                    Box(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Centered loading indicator shown while data is being fetched.
 */
@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(DsSize.DP_24),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(DsSize.DP_32),
            color = DsColor.asicsAccent,
        )
    }
}

/**
 * Returns the analytics-friendly name used to identify an achievement in events.
 */
private fun UIAchievementData.getAnalyticsName(): String =
    when (val data = this) {
        is UIAchievementData.Simple -> data.badgeTitle.orEmpty()
        is UIAchievementData.MilestoneAchievement -> data.badgeTitle.orEmpty()
    }

/**
 * Wraps [UIAchievementData.onClick] with an analytics side-effect that reports the pressed item
 * before invoking the original click handler.
 */
private fun UIAchievementData.withAnalyticsCallback(
    onAchievementPressed: (String) -> Unit,
): UIAchievementData =
    when (val data = this) {
        is UIAchievementData.Simple -> data.copy(
            onClick = {
                onAchievementPressed(data.getAnalyticsName())
                data.onClick?.invoke()
            }
        )
        is UIAchievementData.MilestoneAchievement -> data.copy(
            onClick = {
                onAchievementPressed(data.getAnalyticsName())
                data.onClick?.invoke()
            }
        )
    }
