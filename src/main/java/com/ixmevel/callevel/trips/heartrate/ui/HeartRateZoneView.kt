/*
 * Shows a user's heart-rate zone section that reloads whenever the screen resumes and redraws from
 * the view model's state flow. HeartRateZoneScreen asks the model to load state, collects
 * zoneState in a lifecycle-aware way, and picks what to draw from its subtype. HeartRateZoneView
 * stacks the zone cell with its tooltip above a bar chart. The chart is rebuilt whenever the
 * zone-time map changes. The previews feed one fixed five-zone map through HeartRateZoneView under
 * the default, Spanish and French locales.
 */
package com.ixmevel.callevel.trips.heartrate.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneUiState
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.trips.heartrate.helper.ZoneData
import com.ixmevel.callevel.trips.heartrate.viewmodel.HeartRateZoneViewModel

@Composable
fun HeartRateZoneScreen(model: HeartRateZoneViewModel) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // The effect is keyed on the lifecycle owner, so it restarts if the owner changes.
    // repeatOnLifecycle runs loadUiState each time the lifecycle reaches RESUMED and cancels that
    // block when it drops below. Coming back to the screen therefore loads the state again.
    LaunchedEffect(key1 = lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            model.loadUiState()
        }
    }

    // Each new zoneState value reruns this choice. Data shows the cell with its tooltip and the
    // chart, UpSell shows only the cell without a tooltip, and Empty draws nothing.
    when (val zoneState = model.zoneState.collectAsStateWithLifecycle().value) {
        is HeartRateZoneUiState.Data -> {
            HeartRateZoneView(zoneState)
        }

        is HeartRateZoneUiState.UpSell -> {
            // The tooltip is off here, while the Data path turns it on.
            HeartRateZoneCell(shouldShowToolTip = false)
        }

        is HeartRateZoneUiState.Empty -> {
        }
    }
}

@Composable
fun HeartRateZoneView(data: HeartRateZoneUiState.Data) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        HeartRateZoneCell(shouldShowToolTip = true)
        // Recreate the chart whenever the zone times change
        key(data.zoneTimes) {
            HeartRateZoneBarChart(data.zoneTimes, data.maxDuration)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewHeartRateZoneView() {
    // The 1800 passed as the second Data argument below equals the largest first ZoneData value in
    // this map.
    val mockData = mapOf(
        HeartRateZoneCalculator.HeartRateZone.Zone1 to ZoneData(600, 10.0, 0, 100),
        HeartRateZoneCalculator.HeartRateZone.Zone2 to ZoneData(1200, 20.0, 101, 120),
        HeartRateZoneCalculator.HeartRateZone.Zone3 to ZoneData(1800, 30.0, 121, 140),
        HeartRateZoneCalculator.HeartRateZone.Zone4 to ZoneData(600, 10.0, 141, 160),
        HeartRateZoneCalculator.HeartRateZone.Zone5 to ZoneData(1200, 30.0, 161, 180),
    )
    HeartRateZoneView(
        HeartRateZoneUiState.Data(
            mockData,
            1800,
        ),
    )
}

@Preview(name = "ES_Locale", showBackground = true, locale = "ES")
@Composable
private fun PreviewHeartRateZoneViewEsLocale() {
    // This uses the same mock map and 1800 as the default preview, shown under the ES locale.
    val mockData = mapOf(
        HeartRateZoneCalculator.HeartRateZone.Zone1 to ZoneData(600, 10.0, 0, 100),
        HeartRateZoneCalculator.HeartRateZone.Zone2 to ZoneData(1200, 20.0, 101, 120),
        HeartRateZoneCalculator.HeartRateZone.Zone3 to ZoneData(1800, 30.0, 121, 140),
        HeartRateZoneCalculator.HeartRateZone.Zone4 to ZoneData(600, 10.0, 141, 160),
        HeartRateZoneCalculator.HeartRateZone.Zone5 to ZoneData(1200, 30.0, 161, 180),
    )
    HeartRateZoneView(
        HeartRateZoneUiState.Data(
            mockData,
            1800,
        ),
    )
}

@Preview(name = "FR_Locale", showBackground = true, locale = "FR")
@Composable
private fun PreviewHeartRateZoneViewFrLocale() {
    // This uses the same mock map and 1800 again, shown under the FR locale.
    val mockData = mapOf(
        HeartRateZoneCalculator.HeartRateZone.Zone1 to ZoneData(600, 10.0, 0, 100),
        HeartRateZoneCalculator.HeartRateZone.Zone2 to ZoneData(1200, 20.0, 101, 120),
        HeartRateZoneCalculator.HeartRateZone.Zone3 to ZoneData(1800, 30.0, 121, 140),
        HeartRateZoneCalculator.HeartRateZone.Zone4 to ZoneData(600, 10.0, 141, 160),
        HeartRateZoneCalculator.HeartRateZone.Zone5 to ZoneData(1200, 30.0, 161, 180),
    )
    HeartRateZoneView(
        HeartRateZoneUiState.Data(
            mockData,
            1800,
        ),
    )
}
