/*
 * Renders the target card on the live trip's current-interval page: a title line picked from the
 * interval's status and a large pace line whose text comes from
 * SplitDescriptionUtil.getSplitTitle. The caller passes all colours and status flags. Either
 * isNextInterval or isExtra switches the background to a translucent warning tint and the title to
 * highlightedColor. Two previews build the same fixed SplitUiState from a serialized interval and
 * differ only in the flags they pass. Test tags on both Text elements let UI tests find the title
 * and the pace separately.
 */
package com.ixmevel.callevel.trips.live.viewpager.currentInterval.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.live.viewpager.SplitDescriptionUtil
import com.ixmevel.callevel.trips.live.viewpager.uiStates.SplitUiState
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.fonts

@Composable
fun LiveTripCurrentSplitTargetPaceLayout(
    modifier: Modifier,
    state: SplitUiState,
    isCurrent: Boolean,
    isLastInterval: Boolean,
    isFirstInterval: Boolean,
    isNextInterval: Boolean,
    isExtra: Boolean,
    backgroundColor: Color,
    paceColor: Color,
    highlightedColor: Color,
    titleColor: Color
) {
    // The context is read here because getSplitTitle takes an Android Context rather than
    // resolving strings through stringResource.
    val context = LocalContext.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (isNextInterval || isExtra) {
                    // An alpha of 0.30 keeps the warning colour translucent over whatever is drawn
                    // behind the card.
                    DsColor.warningMedium.copy(alpha = 0.30f)
                } else {
                    backgroundColor
                }
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8)
                .testTag("target_title".toTestId),
            color = if (isNextInterval || isExtra) highlightedColor else titleColor,
            text = when {
                // Order matters: isExtra is checked first. When both isExtra and isNextInterval
                // are true, the workout-completed title wins, while the colour and background
                // treat the two flags alike.
                isExtra -> {
                    stringResource(id = R.string.trip_workout_completed_title)
                }
                isNextInterval -> {
                    stringResource(id = R.string.trip_next_target_title)
                }
                else -> {
                    // This branch is reached only when both flags are false, as in
                    // CompletePreview.
                    stringResource(id = R.string.trip_target_title)
                }
            },
            fontFamily = fonts,
            textAlign = TextAlign.Center,
            style = DsTypography.h3Title
        )

        // The isCurrent, isLastInterval and isFirstInterval flags affect only this pace line,
        // through getSplitTitle; the title above ignores them. paceColor is applied whatever the
        // flags are.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = DsSize.DP_16,
                    end = DsSize.DP_16,
                    bottom = DsSize.DP_8
                )
                .wrapContentHeight()
                .testTag("target_pace".toTestId),
            color = paceColor,
            text = SplitDescriptionUtil.getSplitTitle(state, isCurrent, isLastInterval, isFirstInterval, context),
            fontFamily = fonts,
            textAlign = TextAlign.Center,
            style = DsTypography.h1Title
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0x00000000)
@Composable
private fun CompletePreview(
) {

    // Zero distance and duration against totals of 1000.0 and 120.0 put the split at its start.
    // With isExtra false, the card uses foundationLightest and the plain target title.
    val state = SplitUiState(
        count = 0,
        totalDistance = 1000.0,
        totalDuration = 120.0,
        duration = 0.0,
        distance = 0.0,
        currentInterval = IntervalFactory.deserialize("4.0,min,pace-range,41.0,12.5"),
        intervalIndex = 0,
        lastIntervalPassed = 0,
        isPaused = false,
        isRightSwipeReady = false,
        isExtra = false
    )
    // Passing isLastInterval true and isFirstInterval false hands getSplitTitle the last-interval
    // case.
    LiveTripCurrentSplitTargetPaceLayout(
        modifier = Modifier,
        state = state,
        isCurrent = true,
        isLastInterval = true,
        isFirstInterval = false,
        isNextInterval = false,
        isExtra = state.isExtra,
        backgroundColor = DsColor.foundationLightest,
        paceColor = DsColor.asicsAccent,
        highlightedColor = DsColor.foundationDarkest,
        titleColor = DsColor.foundationMediumDark
    )
}

@Preview(showBackground = true, backgroundColor = 0x00000000)
@Composable
private fun NextIntervalPreview(
) {

    val state = SplitUiState(
        count = 0,
        totalDistance = 1000.0,
        totalDuration = 120.0,
        duration = 0.0,
        distance = 0.0,
        currentInterval = IntervalFactory.deserialize("4.0,min,pace-range,41.0,12.5"),
        intervalIndex = 0,
        lastIntervalPassed = 0,
        isPaused = false,
        isRightSwipeReady = false,
        isExtra = false
    )
    // This uses the same state as CompletePreview but sets isNextInterval true. The title switches
    // to the next-target string in highlightedColor, and the background takes the warning tint.
    LiveTripCurrentSplitTargetPaceLayout(
        modifier = Modifier,
        state = state,
        isCurrent = true,
        isLastInterval = false,
        isFirstInterval = false,
        isNextInterval = true,
        isExtra = state.isExtra,
        backgroundColor = DsColor.foundationLightest,
        paceColor = DsColor.asicsAccent,
        highlightedColor = DsColor.foundationDarkest,
        titleColor = DsColor.foundationMediumDark
    )
}
