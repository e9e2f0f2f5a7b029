package com.ixmevel.callevel.trips.heartrate.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * The heart rate zone section's header cell: the title with its Go badge and info button. With
 * [shouldShowToolTip] the info button opens the zone info sheet; without it the button does
 * nothing (the up-sell state).
 */
@Composable
fun HeartRateZoneCell(shouldShowToolTip: Boolean) {
    var showInfo by remember { mutableStateOf(false) }
    RecapHeartRateZonesHeader(onInfoClick = { if (shouldShowToolTip) showInfo = true })
    HeartRateZoneChartInfoView(showDetailsSheet = showInfo, onClose = { showInfo = false })
}
