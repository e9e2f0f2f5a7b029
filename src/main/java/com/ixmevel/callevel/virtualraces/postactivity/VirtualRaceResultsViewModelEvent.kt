/*
 * Sealed set of three events for fetching race results: fetching started, results fetched, or a
 * fetch error that still carries default results.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import com.ixmevel.callevel.virtualraces.VirtualRaceValidator

sealed class VirtualRaceResultsViewModelEvent {
    object StartedFetchingRaceResults : VirtualRaceResultsViewModelEvent()

    data class SuccessfullyFetchedRaceResults(val results: VirtualRaceValidator.RaceResults) : VirtualRaceResultsViewModelEvent()
    data class ErrorFetchingRaceResults(val defaultResults: VirtualRaceValidator.RaceResults) : VirtualRaceResultsViewModelEvent()
}
