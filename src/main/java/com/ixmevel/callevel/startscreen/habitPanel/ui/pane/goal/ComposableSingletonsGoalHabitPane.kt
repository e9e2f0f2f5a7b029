/*
 * Provides two shared composable lambdas for the goal habit pane: a card renderer and a loading
 * skeleton. The renderer draws only RecurringGoalsHabitPaneData, passing it to
 * RecurringGoalCardWrapper with the data's own onClick added to the caller's modifier. Any other
 * GoalHabitPaneData subtype renders nothing. The skeleton is a padded column of shimmering blocks
 * with fixed sizes. It ends in a row with a rounded square and a short bar.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui.pane.goal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.startscreen.habitPanel.data.model.GoalHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.ui.paneRoundedCornerShape
import com.ixmevel.callevel.ui.compose.extensions.shimmerable
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

internal object ComposableSingletonsGoalHabitPane {
    /**
     * Clickability is attached here rather than by the caller, so each recurring card's tap goes
     * to the onClick its own data carries. The empty else branch leaves the slot blank for any
     * other subtype.
     */
    internal val `lambda-674431922`: @Composable (data: GoalHabitPaneData, modifier: Modifier) -> Unit =
        { data, modifier ->
            when (data) {
                is GoalHabitPaneData.RecurringGoalsHabitPaneData -> RecurringGoalCardWrapper(data, modifier.clickable(onClick = data.onClick))
                else -> {}
            }
        }

    // Loading placeholder with shimmering blocks
    internal val `lambda-1625458660`: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(
                start = DsSize.DP_12,
                top = DsSize.DP_12,
                end = DsSize.DP_12,
                bottom = DsSize.DP_12,
            ),
            verticalArrangement = Arrangement.spacedBy(DsSize.DP_12),
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(
                modifier = Modifier
                    .width(DsSize.DP_120)
                    .height(DsSize.DP_12)
                    .shimmerable(true),
            )

            // This spacer does not shimmer and only widens a gap. Because spacedBy also applies
            // around it, the first two blocks end up DP_12 + DP_8 + DP_12 apart instead of DP_12.
            Spacer(modifier = Modifier.height(DsSize.DP_8))

            Spacer(
                modifier = Modifier
                    .width(DsSize.DP_84)
                    .height(DsSize.DP_36)
                    .shimmerable(true),
            )

            // A full-width thin bar. Its width comes from the space the column is given, not from
            // a fixed size like the other blocks.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(DsSize.DP_4)
                    .shimmerable(true),
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(DsSize.DP_8),
                verticalAlignment = Alignment.Top,
            ) {
                // Unlike the other blocks, this one passes its own color and the shared
                // paneRoundedCornerShape to shimmerable. It shows as a rounded square in a lighter
                // shade beside the bar.
                Box(
                    modifier = Modifier
                        .size(DsSize.DP_16)
                        .shimmerable(
                            true,
                            color = DsColor.foundationLight,
                            shape = paneRoundedCornerShape,
                        ),
                )

                Spacer(
                    modifier = Modifier
                        .width(DsSize.DP_96)
                        .height(DsSize.DP_12)
                        .shimmerable(true),
                )
            }
        }
    }
}
