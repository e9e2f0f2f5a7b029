/*
 * Renders a landscape stat cell that shows either heart rate or the current split's pace or speed
 * as a large value with its unit on one row, and a title below. Two flags pick one of three modes:
 * isHeartRateStats wins when true, otherwise isSpeedSelected chooses speed over pace. The pace or
 * speed text comes from SplitDescriptionUtil and is cached with remember. Two private helpers map
 * the same flags, plus useMetric, to string resource ids for the unit and the title, so the text,
 * unit and title stay in step.
 */
package com.ixmevel.callevel.trips.live.viewpager.currentInterval.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.live.viewpager.SplitDescriptionUtil
import com.ixmevel.callevel.trips.live.viewpager.uiStates.LiveTripStatsUiState
import com.ixmevel.callevel.trips.live.viewpager.uiStates.SplitUiState
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.fonts

/**
 * Parsed once when the file loads and used only by the preview below to fill
 * SplitUiState.interval.
 */
private val _timeInterval: Interval_Old = IntervalFactory.deserialize("4.0,min,pace-range,41.0,12.5")

@Preview(name = "LiveTripCurrentSplitCellLayoutLandscape: complete", widthDp = 160, heightDp = 220, showBackground = true)
@Composable
private fun CompletePreview() {
    // Because isHeartRateStats is true here, the cell shows the heart rate value, the trip_bpm
    // unit and the heart-rate title, so the split and metric arguments do not change the visible
    // text.
    LiveTripCurrentSplitCellLayoutLandscape(
        Modifier,
        statsUiState = LiveTripStatsUiState(elapsedTime = 167, distanceInMiles = "0.9"),
        splitUiState = SplitUiState(
            number = 2, time = 300.0, heartRate = 200.0, speed = 0.0, pace = 1.3,
            interval = _timeInterval, intervalNumber = 0, entriesLeft = 0,
            useMetric = false, isSpeedSelected = false, intervalMode = false
        ),
        isHeartRateStats = true,
        useMetric = true,
        isSpeedSelected = false,
        valueColor = DsColor.asicsAccent,
        titleColor = DsColor.foundationMediumDark,
    )
}

@Composable
fun LiveTripCurrentSplitCellLayoutLandscape(
    modifier: Modifier,
    statsUiState: LiveTripStatsUiState,
    splitUiState: SplitUiState,
    isHeartRateStats: Boolean,
    isSpeedSelected: Boolean,
    useMetric: Boolean,
    valueColor: Color,
    titleColor: Color,
) {
    val context = LocalContext.current
    // Recomputed only when the split, the unit system or the speed choice changes, and context is
    // not a key. The result is a pair whose first element is the shown number. It is computed in
    // heart-rate mode too, where it is not displayed.
    val value = remember(splitUiState, useMetric, isSpeedSelected) {
        SplitDescriptionUtil.getSplitPaceSpeedValueUnit(splitUiState, useMetric, isSpeedSelected, context)
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon appears only in heart-rate mode. The value's start padding below switches
            // between DP_8 and DP_0 on the same flag, so the number is spaced from the icon only
            // when the icon is there.
            if (isHeartRateStats) {
                Image(
                    painter = painterResource(id = R.drawable.ic_heart_rate_ecg),
                    contentDescription = "",
                    modifier = Modifier
                        .wrapContentWidth()
                        .align(
                            Alignment.CenterVertically
                        )
                        .testTag("heart_rate_icon".toTestId),
                )
            }

            // Value and unit are both aligned by LastBaseline, so texts in different styles
            // (oversize4 and h1Title) share one baseline inside the vertically centered row.
            Text(
                text = if (isHeartRateStats) statsUiState.heartRate.toString() else value.first,
                modifier = Modifier
                    .padding(start = if (isHeartRateStats) DsSize.DP_8 else DsSize.DP_0, end = DsSize.DP_8)
                    .alignBy(LastBaseline)
                    .testTag("heart_rate_value".toTestId),
                style = DsTypography.oversize4,
                color = valueColor,
            )

            // The unit comes from getStatUnitResId using the same flags that choose the value
            // above, so number and unit always match.
            Text(
                text = stringResource(id = getStatUnitResId(useMetric, isSpeedSelected, isHeartRateStats)),
                modifier = Modifier
                    .alignBy(LastBaseline)
                    .testTag("heart_rate_unit".toTestId),
                style = DsTypography.h1Title,
                color = valueColor,
                fontFamily = fonts,
                textAlign = TextAlign.Center,
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DsSize.DP_8, bottom = DsSize.DP_4),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = getStatTitleResId(isHeartRateStats, isSpeedSelected)),
                modifier = Modifier.testTag("heart_rate_title".toTestId),
                style = DsTypography.h4Title,
                color = titleColor,
                fontFamily = fonts,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Heart rate takes precedence over isSpeedSelected, as in the value choice. For example, (true,
 * true) gives the heart-rate title, (false, true) the average speed title and (false, false) the
 * average pace title.
 */
private fun getStatTitleResId(
    isHeartRateStats: Boolean,
    isSpeedSelected: Boolean
): Int {
    return when {
        isHeartRateStats -> R.string.trip_heart_rate_title
        isSpeedSelected -> R.string.trip_current_avg_speed_title
        else -> R.string.trip_current_avg_pace_title
    }
}

/**
 * Heart rate is checked first, so useMetric and isSpeedSelected are ignored in that mode.
 * Otherwise useMetric picks kilometres or miles and isSpeedSelected picks speed or pace. For
 * example, (true, true, false) gives km per hour and (false, false, false) gives the per-mile pace
 * unit.
 */
private fun getStatUnitResId(useMetric: Boolean, isSpeedSelected: Boolean, isHeartRateStats: Boolean): Int {
    return when {
        isHeartRateStats -> R.string.trip_bpm
        useMetric -> {
            when {
                // Speed units come from the api module's resources, while the pace and bpm units
                // come from this module's R.
                isSpeedSelected -> com.ixmevel.callevel.api.R.string.global_km_per_hour
                else -> R.string.trip_current_pace_Km
            }
        }
        else -> {
            when {
                isSpeedSelected -> com.ixmevel.callevel.api.R.string.global_mph
                else -> R.string.trip_current_pace_Mi
            }
        }
    }
}
