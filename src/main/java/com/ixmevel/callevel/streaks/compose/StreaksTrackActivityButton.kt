/*
 * Draws the full-width track activity button for the streaks screen and passes each press to the
 * supplied screen actions. Background, text and border colours all depend on one shared condition,
 * so they always switch scheme together. The two previews render the button on a light background
 * and on an accent background.
 */
package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.streaks.StreakScreenActions
import com.ixmevel.callevel.streaks.StreakScreenButtonTypes
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun StreaksTrackActivityButton(
    streakAmount: Int?,
    showPendingUserDay: Boolean,
    pendingUserAmount: Int,
    screenActions: StreakScreenActions
) {
    // The accent background applies only when the pending user day is hidden and either
    // pendingUserAmount is above 3 or streakAmount is exactly 0. A null streak is not equal to 0,
    // so it falls to the light scheme. For example, hidden day, 2 pending and a streak of 5 gives
    // foundationLightest.
    val backgroundColor = when {
        !showPendingUserDay && (pendingUserAmount > 3 || streakAmount == 0) -> DsColor.asicsAccent
        else -> DsColor.foundationLightest
    }

    // The text takes the opposite colour to the background under the same condition, so the label
    // always contrasts with its container.
    val textColor = when {
        !showPendingUserDay && (pendingUserAmount > 3 || streakAmount == 0) -> DsColor.foundationLightest
        else -> DsColor.asicsAccent
    }

    // The border is the background colour at 40% alpha. It is drawn both on the outer box and on
    // the button itself.
    val borderColor = when {
        !showPendingUserDay && (pendingUserAmount > 3 || streakAmount == 0) -> DsColor.asicsAccent.copy(alpha = 0.4f)
        else -> DsColor.foundationLightest.copy(alpha = 0.4f)
    }

    // The outer box draws a translucent border around the button
    Box(
        modifier = Modifier
            .padding(start = DsSize.DP_16, end = DsSize.DP_16)
            .border(
                width = DsSize.DP_8,
                color = borderColor,
                shape = ButtonDefaults.shape
            ),
        contentAlignment = Alignment.TopStart
    ) {

        // A press sends only the TrackActivityButton type to onButtonPressed, so the screen's
        // handler decides what happens next.
        Button(
            onClick = {
                screenActions.onButtonPressed.invoke(StreakScreenButtonTypes.TrackActivityButton)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = DsSize.DP_8, top = DsSize.DP_4, end = DsSize.DP_8, bottom = DsSize.DP_4)
                .semantics {
                    // This uses the same string as the test tag, so the node can be found through
                    // either the semantics description or the tag.
                    contentDescription = "streaks_track_activity_button"
                }
                .testTag("streaks_track_activity_button"),
            colors = ButtonDefaults.buttonColors(
                containerColor = backgroundColor
            ),
            border = BorderStroke(DsSize.DP_8, borderColor)
        ) {
            // The colour is set by copying the h3Title style with textColor in place of its own
            // colour.
            Text(
                text = stringResource(R.string.track_activity),
                style = DsTypography.h3Title.copy(color = textColor)
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun PreviewStreaksTrackActivityButton() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = DsColor.foundationLightest),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // A pending amount of 4 is above 3 and the streak is 0, so this renders the accent scheme.
        StreaksTrackActivityButton(
            streakAmount = 0,
            showPendingUserDay = false,
            pendingUserAmount = 4,
            screenActions = StreakScreenActions(),
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun PreviewStreaksTrackActivityButton_inverse() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = DsColor.asicsAccent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // A pending amount of 3 is not above 3, but a streak of 0 still meets the condition, so
        // this also renders the accent scheme.
        StreaksTrackActivityButton(
            streakAmount = 0,
            showPendingUserDay = false,
            pendingUserAmount = 3,
            screenActions = StreakScreenActions(),
        )
    }
}
