/*
 * Draws the live-trip panel for the current split as a centred column: a large value, a title
 * under it, and, unless the split is in its extra phase, a progress bar over a row pairing the
 * completed amount with the target. Every figure comes from SplitDescriptionUtil, given the
 * SplitUiState, the unit flags and the context. isTimeSplit and isExtra together pick one of four
 * titles. A preview builds a sample state and derives both flags from it.
 */
package com.ixmevel.callevel.trips.live.viewpager.currentInterval.layout

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.live.viewpager.SplitDescriptionUtil
import com.ixmevel.callevel.trips.live.viewpager.uiStates.SplitUiState
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.ui.compose.progress.RKProgressbar
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.fonts

/**
 * Caller supplies both flags; isExtra decides the layout shape, while isTimeSplit only picks the
 * title wording.
 */
@Composable
fun LiveTripCurrentSplitProgressLayout(
    modifier: Modifier,
    state: SplitUiState,
    showUnits: Boolean,
    isMetric: Boolean,
    isTimeSplit: Boolean,
    isExtra: Boolean,
    valueColor: Color,
    labelColor: Color
) {
    // Read once here so the same context can be passed to every SplitDescriptionUtil call below
    // for formatting.
    val context = LocalContext.current
    Column(modifier = modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The small-screen cutoff depends on orientation: 360dp of height in landscape, 750dp in
        // portrait. A portrait screen 700dp tall falls below 750, so the value drops to 70sp.
        val configuration = LocalConfiguration.current
        // Smaller screens get a reduced font size for the main value
        val typography = if (configuration.screenHeightDp < if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 360 else 750) {
            DsTypography.oversize3.copy(fontSize = 70.sp)
        } else {
            DsTypography.oversize3
        }
        // In extra mode the big value shows what has been completed; otherwise it shows what is
        // left. The third argument is computed from state here, not taken from the isTimeSplit
        // parameter.
        val value = if (isExtra) {
            SplitDescriptionUtil.getCompletedDescription(
                state,
                showUnits,
                !SplitDescriptionUtil.isTimeSplit(state),
                isMetric,
                context
            )
        }
        else {
            SplitDescriptionUtil.getLeftDescription(
                state,
                showUnits,
                !SplitDescriptionUtil.isTimeSplit(state),
                isMetric,
                context
            )
        }
        // Its test tag stays the same in both modes even though the text switches between
        // remaining and completed.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16)
                .testTag("remaining_value".toTestId),
            text = value,
            style = typography,
            color = valueColor,
            fontFamily = fonts,
            textAlign = TextAlign.Center
        )

        // Time splits pick between the time-extra and time-left titles; any other split uses the
        // distance titles, again split by isExtra.
        val title = if (isTimeSplit) {
            if (isExtra) stringResource(id = R.string.trip_time_extra_title) else stringResource(
            id = R.string.trip_time_left_title
        )
        }
        else if (isExtra) {
            stringResource(id = R.string.trip_distance_extra_title)
        }
        else {
            stringResource(id = R.string.trip_distance_left_title)
        }

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16)
                .testTag("distance_left_title".toTestId),
            text = title,
            style = DsTypography.h4Title,
            color = labelColor,
            fontFamily = fonts,
            textAlign = TextAlign.Center
        )
        // An extra split has no bounded target left to fill, so the bar and the completed/target
        // row are left out.
        if (!isExtra) {
            // The bar's fill comes straight from SplitDescriptionUtil.getProgress for this state.
            RKProgressbar(
                value = SplitDescriptionUtil.getProgress(state), modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = DsSize.DP_16, top = DsSize.DP_16, end = DsSize.DP_16, bottom = DsSize.DP_8)
                    .testTag("progress_bar".toTestId)
            )

            // Each child takes weight 0.5, so the completed and target labels split the width
            // evenly and sit at opposite edges.
            Row(
                modifier = Modifier
                    .padding(horizontal = DsSize.DP_16),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Unlike the big value, this call always passes true as the third argument,
                // whatever kind of split this is.
                Text(
                    modifier = Modifier
                        .weight(0.5f)
                        .testTag("progress_value".toTestId),
                    text = SplitDescriptionUtil.getCompletedDescription(state, showUnits,
                        true, isMetric, context),
                    style = DsTypography.h3Title,
                    color = labelColor,
                    fontFamily = fonts,
                    textAlign = TextAlign.Start
                )
                // Right-aligned, so the target reads as the far end of the bar above.
                Text(
                    modifier = Modifier
                        .weight(0.5f)
                        .testTag("progress_target_value".toTestId),
                    text = SplitDescriptionUtil.getSplitTargetValue(state, showUnits, isMetric, context),
                    style = DsTypography.h3Title,
                    color = labelColor,
                    fontFamily = fonts,
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}


/**
 * Renders the panel in the IDE with a sample state, using imperial units and units shown.
 */
@Preview(showBackground = true)
@Composable
private fun CompletePreview() {
    // The split model is parsed from a comma-separated string by IntervalFactory.deserialize.
    val state = SplitUiState(
        splitId = 0,
        targetDistance = 1500.0,
        completedDistance = 3.4,
        targetTime = 0.0,
        currentTime = 1.3,
        splitModel = IntervalFactory.deserialize("4.0,km,pace-range,41.0,12.5")
    )
    // Both flags come from the sample state, so which branch the preview shows follows from that
    // state.
    LiveTripCurrentSplitProgressLayout(
        modifier = Modifier,
        state = state,
        showUnits = true,
        isMetric = false,
        isTimeSplit = SplitDescriptionUtil.isTimeSplit(state),
        isExtra = state.isExtra(),
        valueColor = DsColor.asicsAccent,
        labelColor = DsColor.foundationMediumDark
    )
}
