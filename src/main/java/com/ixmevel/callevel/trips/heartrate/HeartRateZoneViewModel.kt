/*
 * Holds the heart rate zone screen's state as a StateFlow that starts at Empty. Nothing is
 * computed until loadUiState runs. In viewModelScope it picks one of three outcomes: UpSell
 * without a Go subscription, Empty when there are no samples, and otherwise zone times from the
 * helper. logInfoScreenView is independent of that state and sends one analytics event through the
 * injected logger on each call.
 */
package com.ixmevel.callevel.trips.heartrate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.trips.model.RKTripHeartRateData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HeartRateZoneViewModel(
    private val helper: HeartRateZoneHelper,
    private val hrData: List<RKTripHeartRateData>,
    private val goSettings: GoAccessSettings,
    private val eventLogger: EventLogger
) : ViewModel() {

    private val _zoneState = MutableStateFlow<HeartRateZoneUiState>(HeartRateZoneUiState.Empty)
    /**
     * The getter returns the same backing flow, typed read-only so only this class can set values.
     */
    val zoneState: StateFlow<HeartRateZoneUiState> get() = _zoneState

    private fun calculateZoneTimes() {
        // Each sample's heart rate is narrowed with toInt and paired with its absolute time in
        // milliseconds before the helper sees it.
        val dataPoints = hrData.map { DataPoint(it.heartRate.toInt(), it.absoluteTimeIntervalMs) }
        val zoneTimes = helper.calculateZoneTimes(dataPoints)

        // An empty helper result maps to Empty, so a Data state always carries at least one entry.
        _zoneState.value = if (zoneTimes.isEmpty()) {
            HeartRateZoneUiState.Empty
        } else {
            HeartRateZoneUiState.Data(zoneTimes)
        }
    }

    fun loadUiState() {
        // The subscription check comes before the empty-data check, so a user without Go sees
        // UpSell even when hrData is empty.
        viewModelScope.launch {
            // Users without a Go subscription get the upsell instead of zone data
            when {
                !goSettings.hasGoSubscription -> _zoneState.value = HeartRateZoneUiState.UpSell
                hrData.isEmpty() -> _zoneState.value = HeartRateZoneUiState.Empty
                else -> calculateZoneTimes()
            }
        }
    }

    fun logInfoScreenView() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.ActivitySummaryHrZoneInfoScreenViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
