/*
 * Provides two shared composable lambdas for the challenge habit pane: one draws a single
 * challenge card from its progress data, and one draws the pane's empty state. The card lambda
 * only forwards to ChallengeCard. The empty-state lambda layers a stretched local image under a
 * title in one full-size Box.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui.pane

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.startscreen.habitPanel.data.model.ChallengeHabitPaneCardData
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import java.util.Locale

internal object ComposableSingletonsChallengeHabitPane {
    /**
     * Callers pass the data first and the modifier second, and the lambda swaps them to match
     * ChallengeCard's parameter order of modifier then data.
     */
    internal val `lambda-2003704729`: @Composable (progressData: ChallengeHabitPaneCardData, modifier: Modifier) -> Unit =
        { progressData, modifier -> ChallengeCard(modifier, progressData) }

    // Empty state: full-size background image with an upper-cased title in the bottom start corner
    internal val `lambda-1277073903`: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Drawn before the Text, so the title sits on top of it. FillBounds scales width and
            // height separately, so the drawable fills the box exactly even when the aspect ratios
            // differ.
            RKImage(
                Modifier.fillMaxSize(),
                ImageSource.LocalFile(R.drawable.challenge_habit_card_empty_state),
                contentScale = ContentScale.FillBounds,
            )

            // Locale.ROOT keeps the upper-casing the same on every device locale. BottomStart
            // overrides the Box's Center alignment for this child only.
            Text(
                text = stringResource(R.string.habit_panel_challenges_habit_empty_state_title).uppercase(Locale.ROOT),
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_12),
                textAlign = TextAlign.Start,
                style = DsTypography.highlightH5.copy(color = DsColor.foundationLightest),
            )
        }
    }
}
