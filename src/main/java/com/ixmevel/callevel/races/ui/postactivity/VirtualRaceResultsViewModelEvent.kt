/*
 * Events the results view model emits: a start signal, then either the fetched results or, on
 * failure, fallback results built from the trip.
 */
package com.ixmevel.callevel.races.ui.postactivity

import com.ixmevel.callevel.virtualraces.VirtualRaceValidator

sealed class VirtualRaceResultsViewModelEvent {
    data class SuccessfullyFetchedRaceResults(val results: VirtualRaceValidator.RaceResults): VirtualRaceResultsViewModelEvent()
    data class ErrorFetchingRaceResults(val defaultResults: VirtualRaceValidator.RaceResults): VirtualRaceResultsViewModelEvent()
    object StartedFetchingRaceResults: VirtualRaceResultsViewModelEvent()
}
