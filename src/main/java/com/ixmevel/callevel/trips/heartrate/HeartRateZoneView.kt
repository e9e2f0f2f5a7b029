/*
 * Shows a trip's heart rate zone breakdown in Jetpack Compose. HeartRateZoneScreen asks the view
 * model to reload each time the screen resumes and collects its zoneState. It then shows the zone
 * list, an upsell view, or nothing. HeartRateZoneView draws a header, one progress row for each
 * zone with time in it, and a chart info view. A local flag shows that info view: the header's
 * info button sets it and the info view's dismiss callback clears it. Previews render the header
 * and the list with fixed data in several locales.
 */
package com.ixmevel.callevel.trips.heartrate

import com.ixmevel.callevel.trips.heartrate.helper.ZoneData

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.cell.ProgressCell
import com.ixmevel.callevel.ui.compose.cell.ProgressCellDto
import com.ixmevel.callevel.ui.compose.extensions.formattedDuration
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun HeartRateZoneScreen(
    viewModel: HeartRateZoneViewModel,
    onUpSellClick: () -> Unit = {},
    onZoneInfoClick: () -> Unit = {}
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the lifecycle owner, so the effect restarts only if the owner changes.
    // repeatOnLifecycle runs the block each time the lifecycle reaches RESUMED and cancels it when
    // it drops below, so loadUiState runs again on every resume, not just the first composition.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.loadUiState()
        }
    }

    // Reading .value here makes this composable recompose whenever the view model emits a new
    // state. Collection pauses while the lifecycle is below STARTED.
    val uiState = viewModel.zoneState.collectAsStateWithLifecycle().value

    // The Empty state draws nothing at all, so the section takes no space until the view model
    // emits Data or UpSell.
    when (uiState) {
        is HeartRateZoneUiState.Data -> {
            // The chart info callback only logs a screen view through the view model, while the
            // zone info click is passed up to the caller.
            HeartRateZoneView(
                data = uiState,
                onChartInfoClick = { viewModel.logInfoScreenView() },
                onZoneInfoClick = onZoneInfoClick
            )
        }

        is HeartRateZoneUiState.UpSell ->
            HeartRateZoneUpSellView(
                onUpSellClick = onUpSellClick
            )

        is HeartRateZoneUiState.Empty -> Unit
    }
}

@Composable
private fun HeartRateZoneView(
    data: HeartRateZoneUiState.Data,
    onChartInfoClick: () -> Unit = {},
    onZoneInfoClick: () -> Unit = {}
) {
    // Controls whether the chart info view is visible. remember keeps the flag across
    // recompositions but not across a recreated activity.
    val infoViewState = remember { mutableStateOf(false) }
    // Gives each zone its progress bar colour. A zone missing from this map falls back to
    // Color.Unspecified when the row is built.
    val progressColorMap: Map<HeartRateZoneCalculator.HeartRateZone, Color> = mapOf(
        HeartRateZoneCalculator.HeartRateZone.Zone1 to DsColor.ctaBackground,
        HeartRateZoneCalculator.HeartRateZone.Zone2 to DsColor.primarySuccessBackground,
        HeartRateZoneCalculator.HeartRateZone.Zone3 to DsColor.warningBackground,
        HeartRateZoneCalculator.HeartRateZone.Zone4 to DsColor.urgentBackground,
        HeartRateZoneCalculator.HeartRateZone.Zone5 to DsColor.positiveUrgentBackground
    )
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // One tap does two things in order: it sets the flag that shows the info view, then
        // notifies the caller.
        HeartRateZonesHeader(
            onInfoClick = {
                infoViewState.value = true
                onZoneInfoClick()
            }
        )
        // Rows follow the iteration order of the zoneTimes map. A zone with a percentage of zero
        // or less gets no row, so 0.0 hides that zone entirely.
        data.zoneTimes.forEach { (zone, zoneData) ->
            if (zoneData.percentage > 0) {
                // Zone 1 is labelled with only its upper bound and zone 5 with only its lower
                // bound, while zones 2 to 4 show both. The zone number is passed as a literal, not
                // read from the enum.
                val textZone = when (zone) {
                    HeartRateZoneCalculator.HeartRateZone.Zone1 -> stringResource(
                        R.string.heart_rate_zone_first,
                        1,
                        zoneData.maxBpm
                    )
                    HeartRateZoneCalculator.HeartRateZone.Zone2 -> stringResource(
                        R.string.heart_rate_zone_middle,
                        2,
                        zoneData.minBpm,
                        zoneData.maxBpm
                    )
                    HeartRateZoneCalculator.HeartRateZone.Zone3 -> stringResource(
                        R.string.heart_rate_zone_middle,
                        3,
                        zoneData.minBpm,
                        zoneData.maxBpm
                    )
                    HeartRateZoneCalculator.HeartRateZone.Zone4 -> stringResource(
                        R.string.heart_rate_zone_middle,
                        4,
                        zoneData.minBpm,
                        zoneData.maxBpm
                    )
                    HeartRateZoneCalculator.HeartRateZone.Zone5 -> stringResource(
                        R.string.heart_rate_zone_last,
                        5,
                        zoneData.minBpm
                    )
                }
                // The percentage is passed on as a Float without scaling, so 30.0 becomes 30f. The
                // duration is formatted by formattedDuration as secondary text, and no status icon
                // is shown.
                val progressCellDto = ProgressCellDto(
                    statusIcon = null,
                    title = textZone,
                    secondaryText = formattedDuration(zoneData.duration),
                    progress = zoneData.percentage.toFloat(),
                    progressColor = progressColorMap[zone] ?: Color.Unspecified,
                    backgroundColor = DsColor.separation
                )
                ProgressCell(progressCellDto = progressCellDto)
            }
        }
        // The trailing lambda is the only place the flag goes back to false, so dismissing depends
        // on the info view calling it.
        HeartRateZoneChartInfoView(
            infoViewState.value,
            onChartInfoClick
        ) { infoViewState.value = false }
    }
}

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun HeartRateZonesHeader(onInfoClick: () -> Unit = {}) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.background)
            .padding(horizontal = DsSize.DP_16)
    ) {
        // With 24dp icons and an 8dp gap, the reserve is 24 + 8 + 24 + 8 = 64dp. The padding on
        // the box shrinks maxWidth, so a 360dp wide box gives 328dp of content width and a title
        // capped at 264dp.
        val iconSize = DsSize.DP_24
        val gap = DsSize.DP_8
        // Room kept free for the badge, the info button and their gaps
        val rightReserve = iconSize + gap + iconSize + gap
        val maxTitleWidth = maxWidth - rightReserve

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Capping the width makes a long title wrap inside its own space instead of pushing
            // the badge and the info button off the row.
            Text(
                text = stringResource(R.string.heart_rate_zones_title),
                modifier = Modifier.widthIn(max = maxTitleWidth),
                style = DsTypography.h3Title
            )

            Spacer(Modifier.width(gap))

            // tint Unspecified keeps the drawable's own colours instead of recolouring it with the
            // content colour.
            Icon(
                painter = painterResource(R.drawable.rkgobadge_fullcolor),
                contentDescription = "Go Badge",
                modifier = Modifier
                    .size(iconSize)
                    .testTag("go_badge".toTestId),
                tint = Color.Unspecified
            )
            // The weighted spacer takes all leftover width, which pushes the info button to the
            // end of the row.
            Spacer(Modifier.weight(1f))

            // The start padding keeps at least one gap between badge and button when the weighted
            // spacer shrinks to nothing.
            IconButton(
                onClick = onInfoClick,
                modifier = Modifier
                    .padding(start = gap)
                    .testTag("hr_zone_info_icon".toTestId)
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_information),
                    contentDescription = "HR Zone Info",
                    modifier = Modifier.size(iconSize),
                    tint = Color.Unspecified
                )
            }
        }
    }
}

/**
 * Renders the header alone with the default no-op click handler.
 */
@Preview
@Composable
private fun PreviewHeader() = HeartRateZonesHeader()

/**
 * The same header with French string resources, to check how the title fits next to the icons.
 */
@Preview(locale = "fr")
@Composable
private fun PreviewHeaderFr() = HeartRateZonesHeader()

@Preview
@Composable
private fun PreviewHeartRateZoneView() {
    // Fixed sample data covering all five zones, so the list can be checked without a view model.
    val zoneTimes = mapOf(
        HeartRateZoneCalculator.HeartRateZone.Zone1 to ZoneData(600L, 10.0, 0, 100),
        HeartRateZoneCalculator.HeartRateZone.Zone2 to ZoneData(1200L, 20.0, 101, 120),
        HeartRateZoneCalculator.HeartRateZone.Zone3 to ZoneData(1800L, 30.0, 121, 140),
        HeartRateZoneCalculator.HeartRateZone.Zone4 to ZoneData(600L, 10.0, 141, 160),
        HeartRateZoneCalculator.HeartRateZone.Zone5 to ZoneData(1200L, 30.0, 161, 180)
    )
    // Calls the private view directly, which skips lifecycle loading and the view model entirely.
    HeartRateZoneView(HeartRateZoneUiState.Data(zoneTimes))
}

@Preview(locale = "es")
@Composable
private fun PreviewHeartRateZoneViewEsLocale() {
    // Same sample map as the default preview, rendered with Spanish string resources for the zone
    // labels and title.
    val zoneTimes = mapOf(
        HeartRateZoneCalculator.HeartRateZone.Zone1 to ZoneData(600L, 10.0, 0, 100),
        HeartRateZoneCalculator.HeartRateZone.Zone2 to ZoneData(1200L, 20.0, 101, 120),
        HeartRateZoneCalculator.HeartRateZone.Zone3 to ZoneData(1800L, 30.0, 121, 140),
        HeartRateZoneCalculator.HeartRateZone.Zone4 to ZoneData(600L, 10.0, 141, 160),
        HeartRateZoneCalculator.HeartRateZone.Zone5 to ZoneData(1200L, 30.0, 161, 180)
    )
    HeartRateZoneView(HeartRateZoneUiState.Data(zoneTimes))
}

@Preview(locale = "fr")
@Composable
private fun PreviewHeartRateZoneViewFrLocale() {
    // Same sample map again, rendered with French string resources.
    val zoneTimes = mapOf(
        HeartRateZoneCalculator.HeartRateZone.Zone1 to ZoneData(600L, 10.0, 0, 100),
        HeartRateZoneCalculator.HeartRateZone.Zone2 to ZoneData(1200L, 20.0, 101, 120),
        HeartRateZoneCalculator.HeartRateZone.Zone3 to ZoneData(1800L, 30.0, 121, 140),
        HeartRateZoneCalculator.HeartRateZone.Zone4 to ZoneData(600L, 10.0, 141, 160),
        HeartRateZoneCalculator.HeartRateZone.Zone5 to ZoneData(1200L, 30.0, 161, 180)
    )
    HeartRateZoneView(HeartRateZoneUiState.Data(zoneTimes))
}
