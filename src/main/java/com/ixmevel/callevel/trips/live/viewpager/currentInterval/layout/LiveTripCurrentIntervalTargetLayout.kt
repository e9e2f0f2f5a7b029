/*
 * Draws a full-width, vertically centered column with a title, a split description and, except for
 * extra intervals, a target value. The isNextTarget and isExtra flags together decide whether the
 * column gets a translucent highlight background and primary-colored title, or the caller's
 * background and tertiary title color. The title text is chosen in priority order: isExtra first,
 * then isNextTarget, then the default target title. Both value texts come from
 * SplitDescriptionUtil and always use accentColor. Two previews render the same deserialized state
 * and differ only in showTarget and isNextTarget.
 */
package com.ixmevel.callevel.trips.live.viewpager.currentInterval.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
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

/**
 * View for the target value for the current interval. Provides the title of the target
 * as well as the target value.
 *
 * [showTarget] A boolean value indicating if the view should provide the target value
 * [isNextTarget] A boolean value indicating if the view represents the target of the next interval
 */
@Composable
fun LiveTripCurrentSplitTargetPaceLayout(
    modifier: Modifier,
    splitUiState: SplitUiState,
    isCurrent: Boolean,
    showTarget: Boolean,
    showDescription: Boolean,
    isNextTarget: Boolean,
    isExtra: Boolean,
    backgroundColor: Color,
    accentColor: Color,
    primaryTextColor: Color,
    tertiaryTextColor: Color
) {
    // Captured once because both SplitDescriptionUtil calls below take a Context argument.
    val context = LocalContext.current

    // Either flag alone turns on the highlighted look. For example, isNextTarget=false with
    // isExtra=true still gets the translucent background and primary title color.
    val useActiveColor = isNextTarget || isExtra

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                when {
                    // Alpha 0.30 lets whatever is drawn underneath show through, so the highlight
                    // is a tint rather than a solid fill.
                    useActiveColor -> DsColor.positiveBorder.copy(alpha = 0.30f)
                    else -> backgroundColor
                }
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the title follows this choice; the two value texts below always use accentColor.
        val titleColor = when {
            useActiveColor -> primaryTextColor
            else -> tertiaryTextColor
        }
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8)
                .testTag("target_title".toTestId),
            text = when {
                // isExtra is tested before isNextTarget, so when both are true the
                // completed-workout title wins.
                isExtra -> stringResource(R.string.trip_workout_completed_title)
                isNextTarget -> stringResource(R.string.trip_next_target_title)
                else -> stringResource(R.string.trip_target_title)
            },
            color = titleColor,
            fontFamily = fonts,
            textAlign = TextAlign.Center,
            style = DsTypography.h3Title
        )

        // The description's wording depends on isCurrent and showDescription, both passed straight
        // to SplitDescriptionUtil.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = DsSize.DP_16,
                    end = DsSize.DP_16,
                    bottom = when {
                        // For extra intervals the third text is not drawn, so this bottom padding
                        // is what keeps a gap below the last visible line.
                        isExtra -> DsSize.DP_8
                        else -> DsSize.DP_0
                    }
                )
                .wrapContentHeight()
                .testTag("target_pace".toTestId),
            text = SplitDescriptionUtil.getSplitDescription(
                splitUiState,
                isCurrent,
                showDescription,
                context
            ),
            color = accentColor,
            fontFamily = fonts,
            textAlign = TextAlign.Center,
            style = DsTypography.h1Title
        )

        // getSplitTargetValue is called only when isExtra is false, so extra intervals never show
        // a target value.
        if (!isExtra) {
            // Unlike the other texts, this one wraps its content instead of filling the width. It
            // is therefore centered by the column's horizontal alignment rather than by TextAlign.
            Text(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = DsSize.DP_16, end = DsSize.DP_16, bottom = DsSize.DP_8)
                    .testTag("target_distance_time".toTestId),
                text = SplitDescriptionUtil.getSplitTargetValue(
                    splitUiState,
                    isCurrent,
                    showTarget,
                    context
                ),
                color = accentColor,
                fontFamily = fonts,
                style = DsTypography.h1Title
            )
        }
    }
}

/**
 * Shows the current-interval case with the target value requested and the next-target highlight
 * off.
 */
@Preview(name = "Current Interval")
@Composable
private fun CompletePreview() {
    // Theme colors are passed explicitly because the layout reads no colors from DsColor except
    // the highlight.
    val backgroundColor = DsColor.background
    val accentColor = DsColor.accent
    val primaryTextColor = DsColor.primaryText
    val tertiaryTextColor = DsColor.tertiaryText

    // The same serialized requirements string and SplitUiState arguments are repeated in
    // NextIntervalPreview.
    val splitRequirements = IntervalFactory.deserialize("4.0,min,pace-range,41.0,12.5")
    val splitUiState = SplitUiState(
        0,
        1000.0,
        120.0,
        0.0,
        0.0,
        splitRequirements,
        0,
        0,
        false,
        false,
        false
    )

    // isExtra is read from the state, so whether this preview is highlighted and shows the third
    // text depends on what the built state reports.
    LiveTripCurrentSplitTargetPaceLayout(
        modifier = Modifier,
        splitUiState = splitUiState,
        isCurrent = true,
        showTarget = true,
        showDescription =  false,
        isNextTarget = false,
        isExtra = splitUiState.isExtra,
        backgroundColor = backgroundColor,
        accentColor = accentColor,
        primaryTextColor = primaryTextColor,
        tertiaryTextColor = tertiaryTextColor
    )
}

/**
 * Differs from CompletePreview only in showTarget=false and isNextTarget=true.
 */
@Preview(name = "Next Interval")
@Composable
private fun NextIntervalPreview() {
    val backgroundColor = DsColor.background
    val accentColor = DsColor.accent
    val primaryTextColor = DsColor.primaryText
    val tertiaryTextColor = DsColor.tertiaryText

    val splitRequirements = IntervalFactory.deserialize("4.0,min,pace-range,41.0,12.5")
    val splitUiState = SplitUiState(
        0,
        1000.0,
        120.0,
        0.0,
        0.0,
        splitRequirements,
        0,
        0,
        false,
        false,
        false
    )

    // Because isNextTarget is true, useActiveColor is true whatever the state's isExtra value is,
    // so this preview is always highlighted.
    LiveTripCurrentSplitTargetPaceLayout(
        modifier = Modifier,
        splitUiState = splitUiState,
        isCurrent = true,
        showTarget = false,
        showDescription =  false,
        isNextTarget = true,
        isExtra = splitUiState.isExtra,
        backgroundColor = backgroundColor,
        accentColor = accentColor,
        primaryTextColor = primaryTextColor,
        tertiaryTextColor = tertiaryTextColor
    )
}
