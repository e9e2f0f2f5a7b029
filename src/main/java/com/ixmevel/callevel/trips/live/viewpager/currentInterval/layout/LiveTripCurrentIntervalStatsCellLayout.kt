/*
 * Renders one stat cell of the live trip view: a large value over a one-line centred title. The
 * value is either the heart rate from the stats state or the first element of the pace/speed pair
 * derived from the split state, and showHeartRate also decides whether a heart icon is drawn. The
 * same flag, together with isSpeedSelected, picks the title resource.
 */
package com.ixmevel.callevel.trips.live.viewpager.currentInterval.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.core.extensions.getToTestId
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.live.viewpager.SplitDescriptionUtil
import com.ixmevel.callevel.trips.live.viewpager.uiStates.LiveTripStatsUiState
import com.ixmevel.callevel.trips.live.viewpager.uiStates.SplitUiState
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.fonts

/**
 * The caller supplies both text colours, and the given modifier gets fillMaxWidth added on the
 * outer column.
 */
@Composable
fun LiveTripCurrentSplitCellLayout(
    modifier: Modifier,
    state: LiveTripStatsUiState,
    splitState: SplitUiState,
    showHeartRate: Boolean,
    isSpeedSelected: Boolean,
    isMetric: Boolean,
    valueColor: Color,
    titleColor: Color,
) {

    val context = LocalContext.current

    // Adjust pace or speed value using unit based on user setting
    val splitValueUnit = remember(splitState, isMetric, isSpeedSelected) {
        // Recomputed only when one of the three keys changes; context is passed in but is not a
        // key. Only the first element of the result is displayed.
        SplitDescriptionUtil.getSplitPaceSpeedValueUnit(
            splitState,
            isMetric,
            isSpeedSelected,
            context
        )
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        val density = LocalDensity.current
        // Starts at zero, so on the first frame the icon box has no height. Once the row is laid
        // out, the callback stores the measured height, which recomposes the box at the row's
        // height.
        var heightDp by remember {
            mutableStateOf(0.dp)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned {
                    // Converts the row's pixel height to dp with the current density; for example,
                    // 96 px at density 2.0 gives 48 dp. Storing an equal value causes no further
                    // recomposition, so the size settles once the box matches the row.
                    heightDp = with(density) {
                        it.size.height.toDp()
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The icon box is pinned to the measured row height so the image can be centred
            // against the value text.
            if (showHeartRate) {
                Box(
                    modifier = Modifier
                        .height(heightDp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_heart_rate_ecg),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .wrapContentWidth()
                            .testTag("heart_rate_icon".getToTestId())
                    )
                }
            }
            // In heart-rate mode the value gets 8 dp of start padding next to the icon. Otherwise
            // it has no padding and shows the pace or speed value instead.
            Text(
                modifier = Modifier
                    .padding(start = if (showHeartRate) DsSize.DP_8 else DsSize.DP_0)
                    .testTag("heart_rate_value".getToTestId()),
                text = if (showHeartRate) state.heartRate.toString() else splitValueUnit.first,
                color = valueColor,
                style = DsTypography.oversize4
            )
        }

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = DsSize.DP_8,
                    bottom = DsSize.DP_4
                )
                .testTag("heart_rate_title".getToTestId()),
            text = stringResource(id = getStatTitleResId(showHeartRate, isSpeedSelected)),
            color = titleColor,
            fontFamily = fonts,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = DsTypography.h4Title,
        )
    }
}

/**
 * Heart rate takes priority: if isHeartRateStats is true, the heart rate title is returned even
 * when isSpeedSelected is also true. With both false, the average pace title is used.
 */
private fun getStatTitleResId(
    isHeartRateStats: Boolean,
    isSpeedSelected: Boolean
): Int = when {
    isHeartRateStats -> R.string.trip_heart_rate_title
    isSpeedSelected -> R.string.trip_current_avg_speed_title
    else -> R.string.trip_current_avg_pace_title
}

private val _timeInterval = IntervalFactory.deserialize("4.0,min,pace-range,41.0,12.5")

@Preview(device = "id:pixel_6", showBackground = true)
@Composable
private fun CompletePreview() {
    // Because showHeartRate is set, this shows 167 with the icon and the heart rate title. The
    // split values still feed the pace/speed calculation, but that result is not displayed.
    LiveTripCurrentSplitCellLayout(
        modifier = Modifier,
        state = LiveTripStatsUiState(
            heartRate = 167,
            speed = "0.9",
        ),
        splitState = SplitUiState(
            currentSplitNumber = 2,
            currentSplitRemainingDistanceMeters = 300.0,
            currentSplitRemainingSeconds = 200.0,
            currentSplitSeconds = 0.0,
            splitDistanceMeters = 1.3,
            interval = _timeInterval,
        ),
        showHeartRate = true,
        isSpeedSelected = false,
        isMetric = true,
        valueColor = DsColor.asicsAccent,
        titleColor = DsColor.foundationMediumDark,
    )
}
