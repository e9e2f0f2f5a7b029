/*
 * Draws a vertical list of heart rate zones, each with a header row above a horizontal bar.
 * HeartRateZoneBarChart walks zoneData in the map's own iteration order and passes each entry to
 * HrZoneBarChartHeader and then HrZoneBarView. Bar length is the zone's duration divided by
 * totalDuration, applied to the row width left over after space is reserved for the percentage
 * label. When animate is true, rememberAnimatedFillWidth grows the bar from zero after a short
 * delay. The preview functions pass sample maps with animation off.
 */
package com.ixmevel.callevel.trips.heartrate.ui

import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.trips.heartrate.helper.ZoneData
import com.ixmevel.callevel.ui.compose.extensions.formattedDuration
import com.ixmevel.callevel.ui.compose.extensions.localizedPercentageText
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import kotlinx.coroutines.delay

/**
 * Horizontal bar chart showing heart rate zone distribution by duration.
 * Each zone has a header row above a bar with rounded corners (2dp)
 * and a percentage label on the right.
 *
 * @param zoneData Map of heart rate zones to their corresponding zone data
 * @param totalDuration Total workout duration (used to calculate the proportion)
 * @param animate Whether the bar fill is animated
 * @param zoneColors Map of heart rate zones to their corresponding colors
 */
@Composable
fun HeartRateZoneBarChart(
    zoneData: Map<HeartRateZoneCalculator.HeartRateZone, ZoneData>,
    totalDuration: Long,
    animate: Boolean = true,
    zoneColors: Map<HeartRateZoneCalculator.HeartRateZone, Color> = getHeartRateZoneColors()
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Only zones present in the map get a padded block, so a missing zone is skipped entirely
        // rather than drawn as an empty bar.
        zoneData.forEach { (zone, data) ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8)
            ) {
                HrZoneBarChartHeader(zone = zone, data = data)
                Spacer(modifier = Modifier.height(DsSize.DP_4))
                HrZoneBarView(zone, data, zoneColors, totalDuration, animate)
            }
        }
    }
}

/**
 * Header row for each HR zone bar showing zone title, range, and duration.
 */
@Composable
private fun HrZoneBarChartHeader(
    zone: HeartRateZoneCalculator.HeartRateZone,
    data: ZoneData
) {
    // The displayed number comes from the enum ordinal, not from the entry's position in the map,
    // so the first declared constant shows as 1 even when earlier zones are absent.
    val zoneNumber = zone.ordinal + 1
    val title = stringResource(R.string.heart_rate_zone_title, zoneNumber)
    // The Zone1 and Zone5 strings take a single bound, and the middle zones take both. Zone1
    // passes maxBpm + 1, so maxBpm 115 gives 116. Zone5 passes minBpm - 1, so minBpm 161 gives
    // 160.
    val range = when (zone) {
        HeartRateZoneCalculator.HeartRateZone.Zone1 ->
            stringResource(R.string.heart_rate_zone_first_range, data.maxBpm + 1)
        HeartRateZoneCalculator.HeartRateZone.Zone5 ->
            stringResource(R.string.heart_rate_zone_last_range, data.minBpm - 1)
        else ->
            stringResource(R.string.heart_rate_zone_middle_range, data.minBpm, data.maxBpm)
    }

    // The test tag is built from the ordinal-based number, so each zone gets a distinct tag
    // wherever it appears in the list.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("hr-zone-bar-title-$zoneNumber".toTestId),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = DsColor.foundationDarkest,
            style = DsTypography.h4Title,
        )
        Spacer(modifier = Modifier.width(DsSize.DP_8))
        Text(
            text = range,
            color = DsColor.foundationMediumDark,
            style = DsTypography.body,
        )
        Spacer(modifier = Modifier.width(DsSize.DP_8))
        Text(
            text = formattedDuration(data.duration),
            color = DsColor.foundationMediumDark,
            style = DsTypography.body,
        )
    }
}

@Composable
private fun HrZoneBarView(
    zone: HeartRateZoneCalculator.HeartRateZone,
    data: ZoneData,
    zoneColors: Map<HeartRateZoneCalculator.HeartRateZone, Color>,
    totalDuration: Long,
    animate: Boolean = true
) {
    // The fill is derived from durations, not from data.percentage, and is clamped so a duration
    // longer than totalDuration still fills only the available width. For example, 1800 / 4200
    // gives about 0.43.
    val fillRatio = (data.duration.toFloat() / totalDuration).coerceIn(0f, 1f)
    // The label text comes from data.percentage, independently of fillRatio, so the label and the
    // bar length can differ.
    val percentageHandler = localizedPercentageText(data.percentage)

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .height(DsSize.DP_32)
    ) {
        // Measure the percentage text width to reserve space for it
        val density = LocalDensity.current
        // The label is measured with the same style the Text below uses, so the reserved width
        // matches what is actually drawn.
        val textMeasurer = rememberTextMeasurer()
        val textWidthPx = textMeasurer.measure(
            text = percentageHandler,
            style = DsTypography.h4Title,
        ).size.width
        val textWidthDp = with(density) { textWidthPx.toDp() }
        val spacing = DsSize.DP_8
        // This is the row width minus the label and the gap, floored at zero so a very wide label
        // cannot make the width negative. With maxWidth 300dp and a 40dp label, 252dp remain, and
        // a ratio of 0.5 gives a 126dp bar.
        val availableWidth = (maxWidth - textWidthDp - spacing).coerceAtLeast(0.dp)

        // Bar width, animated or static
        val animatedWidth = if (animate) {
            // The animated value is read on every recomposition, so the bar width tracks the
            // running animation.
            rememberAnimatedFillWidth(fillRatio, availableWidth).value
        } else {
            availableWidth * fillRatio
        }

        // A zone with no entry in zoneColors draws an invisible bar, but its label and spacing
        // still take their usual places.
        val brighterColor = zoneColors[zone] ?: Color.Transparent
        val shape = RoundedCornerShape(DsSize.DP_2)

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fill with the zone color and rounded corners
            Box(
                modifier = Modifier
                    .width(animatedWidth)
                    .height(DsSize.DP_32)
                    .background(brighterColor, shape)
            )
            // This gap uses the same spacing that was subtracted from availableWidth, so the bar,
            // gap and label together fit within maxWidth.
            Spacer(modifier = Modifier.width(spacing))
            Text(
                text = percentageHandler,
                color = DsColor.foundationDarkest,
                style = DsTypography.h4Title,
            )
        }
    }
}

/**
 * Animated bar-fill width helper.
 */
@Composable
private fun rememberAnimatedFillWidth(
    targetRatio: Float,
    maxWidth: Dp,
    delayMillis: Int = 100,
    durationMillis: Int = 800
): State<Dp> {
    // The ratio is remembered at 0, so the first frame draws a zero-width bar and the bar then
    // grows once the effect below sets the target.
    val animatedRatio = remember { mutableFloatStateOf(0f) }
    // The effect is keyed on targetRatio, so a new ratio cancels any pending delay and retargets
    // the bar after waiting again.
    LaunchedEffect(targetRatio) {
        delay(delayMillis.toLong())
        animatedRatio.floatValue = targetRatio
    }
    // The target is recomputed from maxWidth on every composition, so a change in available width
    // (for example, a new label width) retargets the bar as well. The tween runs for 800ms with
    // cubic ease-out.
    return animateDpAsState(
        targetValue = maxWidth * animatedRatio.floatValue,
        animationSpec = tween(durationMillis = durationMillis, easing = EaseOutCubic),
        label = "AnimatedFillWidth"
    )
}

/**
 * totalDuration equals Zone4's duration, so the Zone4 bar fills the full width and Zone1 fills
 * about 0.43 of it, while the labels are built from 0.3 and 0.7.
 */
@Preview(showBackground = true, name = "Two zones 30/70")
@Composable
private fun PreviewHeartRateZoneTwoZones() {
    HeartRateZoneBarChart(
        zoneData = mapOf(
            HeartRateZoneCalculator.HeartRateZone.Zone1 to ZoneData(
                duration = 1800L,
                percentage = 0.3,
                minBpm = 99,
                maxBpm = 114
            ),
            HeartRateZoneCalculator.HeartRateZone.Zone4 to ZoneData(
                duration = 4200L,
                percentage = 0.7,
                minBpm = 148,
                maxBpm = 160
            )
        ),
        totalDuration = 4200L,
        animate = false
    )
}

/**
 * totalDuration equals Zone1's 5400, so bars are relative to Zone1: Zone2 fills about 0.46 and
 * Zone5 about 0.06. Zone1 and Zone5 exercise the single-bound range strings.
 */
@Preview(showBackground = true, name = "All 5 zones")
@Composable
private fun PreviewHeartRateZoneHorizontalFiveZones() {
    HeartRateZoneBarChart(
        zoneData = mapOf(
            HeartRateZoneCalculator.HeartRateZone.Zone1 to ZoneData(
                duration = 5400L,
                percentage = 0.396,
                minBpm = 0,
                maxBpm = 115
            ),
            HeartRateZoneCalculator.HeartRateZone.Zone2 to ZoneData(
                duration = 2500L,
                percentage = 0.184,
                minBpm = 116,
                maxBpm = 124
            ),
            HeartRateZoneCalculator.HeartRateZone.Zone3 to ZoneData(
                duration = 1800L,
                percentage = 0.133,
                minBpm = 125,
                maxBpm = 142
            ),
            HeartRateZoneCalculator.HeartRateZone.Zone4 to ZoneData(
                duration = 1200L,
                percentage = 0.089,
                minBpm = 143,
                maxBpm = 160
            ),
            HeartRateZoneCalculator.HeartRateZone.Zone5 to ZoneData(
                duration = 300L,
                percentage = 0.021,
                minBpm = 161,
                maxBpm = 177
            )
        ),
        totalDuration = 5400L,
        animate = false
    )
}

/**
 * Zone1 fills the whole width, and Zone2 fills 600 / 5400, about 0.11, matching its 0.10 label
 * only roughly.
 */
@Preview(showBackground = true, name = "Two zones")
@Composable
private fun PreviewHeartRateZoneHorizontal9010() {
    HeartRateZoneBarChart(
        zoneData = mapOf(
            HeartRateZoneCalculator.HeartRateZone.Zone1 to ZoneData(
                duration = 5400L,
                percentage = 0.90,
                minBpm = 0,
                maxBpm = 115
            ),
            HeartRateZoneCalculator.HeartRateZone.Zone2 to ZoneData(
                duration = 600L,
                percentage = 0.10,
                minBpm = 116,
                maxBpm = 124
            )
        ),
        totalDuration = 5400L,
        animate = false
    )
}

/**
 * A single zone whose duration equals totalDuration, so the bar takes all of availableWidth.
 */
@Preview(showBackground = true, name = "Single zone 100%")
@Composable
private fun PreviewHeartRateZoneHorizontalSingleZone() {
    HeartRateZoneBarChart(
        zoneData = mapOf(
            HeartRateZoneCalculator.HeartRateZone.Zone1 to ZoneData(
                duration = 3600L,
                percentage = 1.0,
                minBpm = 100,
                maxBpm = 140
            )
        ),
        totalDuration = 3600L,
        animate = false
    )
}

/**
 * Only Zone2 is present, so a single block is drawn with the middle range string and its title
 * number is taken from Zone2's ordinal.
 */
@Preview(showBackground = true, name = "Missing Zone 1")
@Composable
private fun PreviewHeartRateZoneMissingZone1() {
    HeartRateZoneBarChart(
        zoneData = mapOf(
            HeartRateZoneCalculator.HeartRateZone.Zone2 to ZoneData(
                duration = 2500L,
                percentage = 1.0,
                minBpm = 115,
                maxBpm = 131
            )
        ),
        totalDuration = 2500L,
        animate = false
    )
}
