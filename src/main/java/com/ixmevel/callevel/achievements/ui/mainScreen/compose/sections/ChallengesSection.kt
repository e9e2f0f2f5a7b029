/*
 * Renders a challenges section from a ChallengesSectionState. When hidden it renders nothing;
 * otherwise it shows a tappable header, then either a spinner while loading or a grid of
 * achievement badges. State flows down from ChallengesSection into the private helpers. The
 * view-all action goes to the whole header row, and the challenge action is wrapped into each
 * badge's own click handler. Badges are capped at maxDisplayCount and laid out three per row.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.achievements.R
import com.ixmevel.callevel.achievements.ui.mainScreen.ChallengesSectionState
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun ChallengesSection(
    state: ChallengesSectionState,
    modifier: Modifier = Modifier,
) {
    // Returning early emits no layout at all, so a hidden section takes no space instead of
    // showing an empty padded background.
    if (!state.isVisible) return

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(DsColor.foundationLightest)
            .padding(vertical = DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Section Header
        SectionHeader(
            onViewAllPressed = state.onClickActions.onViewAllPressed
        )

        // The header stays in both branches; only the body swaps between spinner and list. take
        // returns the whole list when the cap is larger, so 3 items under a cap of 6 all show, and
        // a cap of zero yields an empty list.
        if (state.isLoading) {
            LoadingState()
        } else {
            // Challenges container - just render badges in rows
            ChallengesList(
                achievements = state.achievements.take(state.maxDisplayCount),
                onChallengePressed = state.onClickActions.onChallengePressed
            )
        }
    }
}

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
            color = DsColor.asicsAccent
        )
    }
}

@Composable
private fun ChallengesList(
    achievements: List<UIAchievementData>,
    onChallengePressed: (String) -> Unit
) {
    // An empty list renders nothing, so a loaded section without challenges shows only the header.
    if (achievements.isEmpty()) return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DsSize.DP_16),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_8),
        horizontalAlignment = Alignment.Start
    ) {
        // Create rows of 3 badges each
        val rows = achievements.chunked(3)
        
        // chunked(3) yields full rows plus a shorter last one. For example, 7 badges give rows of
        // 3, 3 and 1.
        rows.forEach { rowAchievements ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(DsSize.DP_8),
                verticalAlignment = Alignment.Top
            ) {
                // Add badges for this row
                rowAchievements.forEach { achievement ->
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Each badge sits in a weight(1f) box so the three columns share the row
                        // width equally.
                        CustomAchievementBadge(
                            data = achievement.withAnalyticsCallback(onChallengePressed),
                            modifier = Modifier
                        )
                    }
                }
                
                // Add empty boxes to fill the row if it has fewer than 3 items
                repeat(3 - rowAchievements.size) {
                    // Filler boxes take the weight of missing badges. A last row of 1 gets 2
                    // fillers, so its badge keeps the same width as those above instead of
                    // stretching across the row.
                    Box(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
private fun SectionHeader(onViewAllPressed: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The clickable spans the entire header row, so tapping the title triggers
                // view-all as well as tapping the chevron.
                onViewAllPressed()
            }
            .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.rg_challenges_title),
            style = DsTypography.h2Title.copy(
                color = DsColor.foundationDarkest,
                fontWeight = FontWeight.SemiBold
            )
        )

        // The chevron is only a visual cue; the tap is handled by the row's clickable modifier.
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = "View All Challenges",
            tint = DsColor.foundationDarkest
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun RunningPersonalRecordsSectionPreview() {
    // Three fakes under a cap of 6 fill exactly one row, so no filler boxes are added.
    val list = listOf(
        fakeChallenge1,
        fakeChallenge2,
        fakeChallenge3,
    )
    ChallengesSection(
        state = ChallengesSectionState(
            isVisible = true,
            isLoading = false,
            achievements = list,
            maxDisplayCount = 6
        )
    )
}

// Extension function to add analytics callback to UIAchievementData
private fun UIAchievementData.withAnalyticsCallback(onChallengePressed: (String) -> Unit): UIAchievementData {
    // The handler is captured before copy so the new lambda calls the badge's earlier handler
    // rather than itself.
    val originalOnClick = this.onClick
    // Only Simple variants are rewrapped; any other variant is returned unchanged and reports
    // nothing to onChallengePressed. Inside the lambda, this is still the original receiver, so
    // the cast holds. The title is reported before the original click runs. A null badgeTitle
    // skips the report but still runs the original click.
    return (this as? UIAchievementData.Simple)?.copy(
        onClick = {
            (this as UIAchievementData.Simple).badgeTitle?.let { onChallengePressed(it) }
            originalOnClick?.invoke()
        }
    ) ?: this
}
