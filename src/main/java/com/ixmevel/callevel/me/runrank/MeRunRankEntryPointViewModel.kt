/*
 * Exposes whether any trips are stored as a StateFlow. The value starts false and is computed once
 * at construction by awaiting the persister's Rx trip count on the injected dispatcher.
 */
package com.ixmevel.callevel.me.runrank

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.persistence.TripsPersister
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class MeRunRankEntryPointViewModel(
    private val tripsPersister: TripsPersister,
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val _hasTrips = MutableStateFlow(false)
    val hasTrips: StateFlow<Boolean> = _hasTrips

    init {
        fetchTripCount()
    }

    private fun fetchTripCount() {
        viewModelScope.launch(context = coDispatcher) {
            try {
                val tripCount = tripsPersister.tripCount().await()
                // Any non-zero count sets the value to true, and a count of zero leaves it false.
                _hasTrips.value = tripCount != 0
            } catch (e: Exception) {
                // On failure the value stays false.
                logE(e)
            }
        }
    }
}
