/*
 * Shows a heart-rate zone recap card driven by a view model's state flow. The screen composable
 * reloads that state on every resume and then draws one of three branches: nothing for Empty, an
 * upsell view for UpSell, or the chart view for Data. The chart view holds a local expanded flag.
 * The header sets that flag and the info sheet's close clears it, and closing also triggers
 * another state reload through onCollapse. The previews at the end render the chart view with
 * fixed sample zones.
 */
package com.ixmevel.callevel.trips.heartrate.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneUiState
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator.HeartRateZone
import com.ixmevel.callevel.trips.heartrate.helper.ZoneData
import com.ixmevel.callevel.trips.heartrate.viewmodel.RecapHeartRateZoneViewModel

@Composable
fun RecapHeartRateZoneScreen(
    model: RecapHeartRateZoneViewModel,
    onUpgrade: () -> Unit = {},
    onExpand: () -> Unit = {},
) {
    // Reload the zone state each time the lifecycle reaches RESUMED.
    val owner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the effect restarts only if the owner changes.
    // repeatOnLifecycle suspends here, cancelling the block when the lifecycle drops below RESUMED
    // and starting it again on the next resume.
    LaunchedEffect(owner) {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            model.loadUiState()
        }
    }
    // With the default minimum state, collection runs only while the lifecycle is at least
    // STARTED, so updates are not drawn in the background.
    val state by model.zoneState.collectAsStateWithLifecycle()
    // The state is copied into s because a delegated property cannot be smart cast, and the Data
    // branch needs s as HeartRateZoneUiState.Data.
    when (val s = state) {
        is HeartRateZoneUiState.Empty  -> { /* hidden — nothing composed */ }
        is HeartRateZoneUiState.UpSell ->
            RecapHeartRateZoneUpSellView(
                onUpsellClick    = onUpgrade,
                onChartInfoClick = remember(model) { { model.logInfoScreenView() } },
                onHeaderClick    = onExpand,
            )
        is HeartRateZoneUiState.Data   ->
            RecapHeartRateZoneView(
                data             = s,
                onInfoClick      = remember(model) { { model.logInfoScreenView() } },
                onExpand         = onExpand,
                onCollapse       = remember(model) { { model.loadUiState() } },
            )
    }
}

/**
 * Heart-rate zone chart with a header and an expandable info section.
 */
@Composable
fun RecapHeartRateZoneView(
    data: HeartRateZoneUiState.Data,
    onInfoClick: () -> Unit = {},
    onExpand: () -> Unit = {},
    onZoneClick: () -> Unit = {},
    onLearnMoreClick: () -> Unit = {},
    onCollapse: () -> Unit = {},
) {
    // Uses remember rather than rememberSaveable, so the sheet starts closed again after
    // recreation or when this view leaves composition.
    var expanded by remember { mutableStateOf(false) }
    // Keyed on onExpand, so a caller passing a new lambda on each composition gets a new wrapper
    // each time.
    val handleExpand = remember(onExpand) {
        {
            // The flag is set before the callback, so the sheet opens even when onExpand is the
            // default no-op.
            expanded = true
            onExpand()
        }
    }
    val handleCollapse = remember(onCollapse) {
        {
            // Clearing the flag first closes the sheet locally, and onCollapse then lets the
            // screen reload its state.
            expanded = false
            onCollapse()
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A header info tap opens the sheet through handleExpand; the caller's onInfoClick is
        // passed to the sheet as onOpen instead.
        RecapHeartRateZonesHeader(onInfoClick = handleExpand)
        // Keyed by the zone data so the chart is recreated when the data changes.
        key(data.zoneTimes) {
            // maxDuration is passed as the chart's total, so bar lengths are measured against it.
            HeartRateZoneBarChart(zoneData = data.zoneTimes, totalDuration = data.maxDuration)
        }
        HeartRateZoneChartInfoView(
            showDetailsSheet = expanded,
            onOpen = onInfoClick,
            onClose = handleCollapse,
            onLinkClicked = onLearnMoreClick,
        )
    }
}

//region Preview
@Composable
private fun PreviewHeartRateZoneView() {
    // Zone3's 30 * 60 = 1800 equals maxDuration, so it is the full-length bar, and Zone1 at 600 is
    // a third of that.
    RecapHeartRateZoneView(
        HeartRateZoneUiState.Data(
            zoneTimes = mapOf(
                HeartRateZone.Zone1 to ZoneData(10 * 60L,  10.0, 0,   100),
                HeartRateZone.Zone2 to ZoneData(20 * 60L,  20.0, 101, 120),
                HeartRateZone.Zone3 to ZoneData(30 * 60L,  30.0, 121, 140),
                HeartRateZone.Zone4 to ZoneData(10 * 60L,  10.0, 141, 160),
                HeartRateZone.Zone5 to ZoneData(20 * 60L,  30.0, 161, 180),
            ),
            maxDuration = 30 * 60L,
        )
    )
}

@Composable
private fun PreviewHeartRateZoneViewEsLocale() {
    // Builds the same sample data as PreviewHeartRateZoneView.
    RecapHeartRateZoneView(
        HeartRateZoneUiState.Data(
            zoneTimes = mapOf(
                HeartRateZone.Zone1 to ZoneData(10 * 60L,  10.0, 0,   100),
                HeartRateZone.Zone2 to ZoneData(20 * 60L,  20.0, 101, 120),
                HeartRateZone.Zone3 to ZoneData(30 * 60L,  30.0, 121, 140),
                HeartRateZone.Zone4 to ZoneData(10 * 60L,  10.0, 141, 160),
                HeartRateZone.Zone5 to ZoneData(20 * 60L,  30.0, 161, 180),
            ),
            maxDuration = 30 * 60L,
        )
    )
}

@Composable
private fun PreviewHeartRateZoneViewFrLocale() {
    // Builds the same sample data as PreviewHeartRateZoneView.
    RecapHeartRateZoneView(
        HeartRateZoneUiState.Data(
            zoneTimes = mapOf(
                HeartRateZone.Zone1 to ZoneData(10 * 60L,  10.0, 0,   100),
                HeartRateZone.Zone2 to ZoneData(20 * 60L,  20.0, 101, 120),
                HeartRateZone.Zone3 to ZoneData(30 * 60L,  30.0, 121, 140),
                HeartRateZone.Zone4 to ZoneData(10 * 60L,  10.0, 141, 160),
                HeartRateZone.Zone5 to ZoneData(20 * 60L,  30.0, 161, 180),
            ),
            maxDuration = 30 * 60L,
        )
    )
}
//endregion
