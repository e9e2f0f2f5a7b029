/*
 * Turns a trip's heart-rate samples into per-zone time totals and publishes the result through
 * zoneState, which starts as Empty. Callers observe zoneState and call loadUiState, which works on
 * the injected dispatcher, IO by default. Samples go through the helper's zone calculation, and
 * only zones that took time reach the Data state.
 */
package com.ixmevel.callevel.trips.heartrate.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneUiState
import com.ixmevel.callevel.trips.heartrate.DataPoint
import com.ixmevel.callevel.trips.heartrate.helper.HeartRateZoneHelperProvider
import com.ixmevel.callevel.trips.model.RKTripHeartRateData

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HeartRateZoneViewModel(
    private val hrZoneHelperProvider: HeartRateZoneHelperProvider,
    private val hrData: List<RKTripHeartRateData>,
    private val goSettings: GoAccessSettings,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val _zoneState = MutableStateFlow<HeartRateZoneUiState>(HeartRateZoneUiState.Empty)
    val zoneState: StateFlow<HeartRateZoneUiState> = _zoneState

    private fun calculateZoneTimes() {
        val hrZoneHelper = hrZoneHelperProvider.helper
        val dataPoints = hrData.map {
            DataPoint(it.heartRate.toInt(), it.absoluteTimeIntervalMs)
        }
        val zoneTimes = hrZoneHelper.calculateZoneTimes(dataPoints)

        // Zones whose duration is zero or less are dropped, so if every zone is zero the state
        // becomes Empty rather than Data.
        val validZoneTimes = zoneTimes.filter { it.value.duration > 0L }

        // Durations 3000 and 12000 give 12000; the fallback of 1 never reaches Data, since it
        // applies only when no zone is left.
        val maxZoneValue = validZoneTimes.values.maxOfOrNull { it.duration } ?: 1L

        _zoneState.value = if (validZoneTimes.isEmpty()) {
            HeartRateZoneUiState.Empty
        } else {
            HeartRateZoneUiState.Data(validZoneTimes, maxZoneValue)
        }
    }

    fun loadUiState() {
        // Each call starts a new coroutine, and whichever finishes last sets the state.
        viewModelScope.launch(dispatcher) {
            // The empty check runs first, so a trip without samples shows Empty even when there is
            // no Go subscription.
            if (hrData.isEmpty()) {
                _zoneState.value = HeartRateZoneUiState.Empty
                return@launch
            }

            val isConfigured = goSettings.hasGoSubscription
            if (!isConfigured) {
                _zoneState.value = HeartRateZoneUiState.UpSell
                return@launch
            }

            calculateZoneTimes()
        }
    }
}
