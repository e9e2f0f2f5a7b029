/*
 * Turns the heart rate samples of several trips into one zone state for the recap screen.
 * loadUiState runs on the injected dispatcher, which is IO unless another is passed. It publishes
 * one of three states to zoneState: UpSell without a Go subscription, Empty when there is nothing
 * to show, otherwise Data with the time in each zone. zoneState starts as Empty, so observers see
 * Empty until loadUiState's coroutine has finished.
 */
package com.ixmevel.callevel.trips.heartrate.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.trips.heartrate.DataPoint
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneUiState
import com.ixmevel.callevel.trips.heartrate.helper.HeartRateZoneHelperProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the zone state of the recap: the time in each zone summed over the heart rate samples of
 * several trips (one list per trip).
 */
class RecapHeartRateZoneViewModel(
    private val hrHelperProviderImpl: HeartRateZoneHelperProvider,
    private val data: List<List<DataPoint>>,
    private val goAccessSettings: GoAccessSettings,
    private val eventLogger: EventLogger,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val _zoneState = MutableStateFlow<HeartRateZoneUiState>(HeartRateZoneUiState.Empty)
    val zoneState: StateFlow<HeartRateZoneUiState> = _zoneState

    /**
     * Each call launches a new coroutine that overwrites the state, so repeated calls simply
     * recompute it.
     */
    fun loadUiState() {
        viewModelScope.launch(dispatcher) {
            when {
                // The subscription is checked first, so a user without Go gets UpSell even when
                // samples exist.
                !goAccessSettings.hasGoSubscription -> _zoneState.value = HeartRateZoneUiState.UpSell
                // This also matches when data is an empty list, since all is true when there are
                // no elements.
                data.all { it.isEmpty() } -> _zoneState.value = HeartRateZoneUiState.Empty
                else -> {
                    // Zones with zero time are dropped; if every zone is zero, the state falls
                    // back to Empty rather than Data.
                    val zoneTimes = hrHelperProviderImpl.helper.calculateZoneTimesForMultipleTrips(data)
                        .filter { it.value.duration > 0L }
                    _zoneState.value = if (zoneTimes.isEmpty()) {
                        HeartRateZoneUiState.Empty
                    } else {
                        HeartRateZoneUiState.Data(zoneTimes)
                    }
                }
            }
        }
    }

    fun logInfoScreenView() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.ActivitySummaryHrZoneInfoScreenViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
