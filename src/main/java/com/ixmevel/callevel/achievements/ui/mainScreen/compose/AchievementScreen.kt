/*
 * Renders the achievements screen from a single AchievementUiState. AchievementScreen wraps
 * everything in RKScreen, chooses the title, and shows either a centered spinner or a lazy list of
 * sections. The isFriendProfile flag drives both the title and the sections listed: a friend's
 * profile gets only activity records, while the user's own profile gets four sections in a fixed
 * order. The preview function builds a fully populated state from fake section data and passes it
 * through the public composable, so it exercises the same branching as real use.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.ixmevel.callevel.achievements.R
import com.ixmevel.callevel.achievements.ui.mainScreen.AchievementUiState
import com.ixmevel.callevel.achievements.ui.mainScreen.ActivityRecordsSectionState
import com.ixmevel.callevel.achievements.ui.mainScreen.ChallengesSectionState
import com.ixmevel.callevel.achievements.ui.mainScreen.GettingStartedSectionState
import com.ixmevel.callevel.achievements.ui.mainScreen.RunningPersonalRecordsSectionState
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.ActivityRecordsSection
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.ChallengesSection
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.GettingStartedSection
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.RunningPersonalRecordsSection
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fake1stRun
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fakeActivityRecords
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fakeChallenge1
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fakeChallenge2
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fakeElevation
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fakeFastest10k
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fakeFastest5k
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fakeHalfMarathon
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fakeLongestRun
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fakeMarathon
import com.ixmevel.callevel.achievements.ui.mainScreen.compose.sections.fakeSetGoal
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKScreen

/**
 * Main screen root composable for user achievements.
 *
 * @param uiState The current UI state containing section visibility flags and content data.
 * @param onBackClick Callback invoked when navigation back is requested.
 */
@Composable
fun AchievementScreen(
    uiState: AchievementUiState,
    onBackClick: () -> Unit,
) {
    RKScreen(
        title = if (uiState.isFriendProfile) {
            TextSource.ResourceId(R.string.achievement_activity_records_section_header)
        } else {
            TextSource.ResourceId(R.string.achievements_header)
        },
        onBackClick = onBackClick
    ) { paddingValues ->
        if (uiState.isLoading) {
            LoadingState(modifier = Modifier.padding(paddingValues))
        } else {
            AchievementContent(
                uiState = uiState,
                modifier = Modifier.padding(paddingValues)
            )
        }
    }
}

/**
 * Lists the sections in a LazyColumn, one item each. It passes each section's state object through
 * unchanged and leaves any use of its showSection or showLearnMore flags to the section
 * composables.
 */
@Composable
private fun AchievementContent(
    uiState: AchievementUiState,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .semantics { testTagsAsResourceId = true }
    ) {
        // A friend's profile shows only activity records. The getting-started, personal-record and
        // challenge states are ignored here even if they are populated.
        if (uiState.isFriendProfile) {
            item {
                ActivityRecordsSection(uiState.activityRecordsSection)
            }
        } else {
            // The user's own profile lists getting started, running personal records, challenges,
            // then activity records. Reordering these item calls changes the on-screen order.
            item {
                GettingStartedSection(uiState.gettingStartedSection)
            }
            item {
                RunningPersonalRecordsSection(uiState.runningPRSection)
            }
            item {
                ChallengesSection(uiState.challengesSection)
            }
            item {
                ActivityRecordsSection(uiState.activityRecordsSection)
            }
        }
    }
}

/**
 * Fills the padded area and centers a fixed-size spinner using the design-system size and accent
 * color.
 */
@Composable
private fun LoadingState(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(DsSize.DP_48),
            color = DsColor.asicsAccent
        )
    }
}

// ============================================================================
// Previews
// ============================================================================

@Composable
private fun AchievementScreenPreview() {
    // Every section has showSection true and showLearnMore false, and both flags on the root are
    // false. The user-profile branch therefore renders all four sections with the fake records and
    // challenges. Setting isFriendProfile to true would show only the fake activity records.
    val uiState = AchievementUiState(
        isFriendProfile = false,
        isLoading = false,
        gettingStartedSection = GettingStartedSectionState(
            showSection = true,
            showLearnMore = false,
            achievements = listOf(fake1stRun, fakeSetGoal),
            onLearnMoreClick = {}
        ),
        runningPRSection = RunningPersonalRecordsSectionState(
            showSection = true,
            showLearnMore = false,
            records = listOf(
                fakeLongestRun,
                fakeFastest5k,
                fakeElevation,
                fakeFastest10k,
                fakeHalfMarathon,
                fakeMarathon
            )
        ),
        challengesSection = ChallengesSectionState(
            showSection = true,
            showLearnMore = false,
            challenges = listOf(
                fakeChallenge1,
                fakeChallenge2
            )
        ),
        activityRecordsSection = ActivityRecordsSectionState(
            showSection = true,
            showLearnMore = false,
            records = fakeActivityRecords
        )
    )

    // A no-op back callback is enough because the preview has no navigation to perform.
    AchievementScreen(
        uiState = uiState,
        onBackClick = {}
    )
}
