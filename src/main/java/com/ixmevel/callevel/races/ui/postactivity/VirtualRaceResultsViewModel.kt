/*
 * Turns view events into a stream of view-model events for a virtual race results screen. Each
 * initialize call creates a new relay. When the view reports ViewCreated, the validator is asked
 * for the trip's race results. A start event is pushed first, followed by either the fetched
 * results or fallback results built from the trip's own stats. A PublishRelay keeps no history, so
 * the caller must subscribe to the returned stream before viewEvents emits, or those events are
 * dropped.
 */
package com.ixmevel.callevel.races.ui.postactivity

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.races.RacesFactory
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.trips.model.Trip
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class VirtualRaceResultsViewModel: ViewModel() {

    companion object {
        private val TAG: String = VirtualRaceResultsViewModel::class.java.simpleName
    }

    /**
     * Gets the validator from the context and delegates to the overload below, which accepts any
     * validator directly.
     */
    fun initialize(context: Context,
                   viewEvents: Observable<VirtualRaceResultsViewEvent>,
                   trip: Trip): Observable<VirtualRaceResultsViewModelEvent> {
        return initialize(viewEvents,
                RacesFactory.validator(context),
                trip)
    }

    fun initialize(viewEvents: Observable<VirtualRaceResultsViewEvent>,
                   validator: VirtualRaceValidator,
                   trip: Trip): Observable<VirtualRaceResultsViewModelEvent> {

        val viewModelEvents = PublishRelay.create<VirtualRaceResultsViewModelEvent>()
        // Errors from viewEvents are only logged, and after one the upstream ends, so no further
        // view events are processed.
        viewEvents.subscribe({
            processViewEvent(it, validator, trip, viewModelEvents)
        }, { LogUtil.e(TAG, "Error in view event subscription", it) })
        return viewModelEvents
    }

    private fun processViewEvent(viewEvent: VirtualRaceResultsViewEvent,
                                 validator: VirtualRaceValidator,
                                 trip: Trip,
                                 viewModelEvents: Relay<VirtualRaceResultsViewModelEvent>) {
        // Only ViewCreated starts a load, and every emission of it starts a new fetch.
        when (viewEvent) {
            VirtualRaceResultsViewEvent.ViewCreated -> loadData(validator, trip, viewModelEvents)
        }
    }

    private fun loadData(validator: VirtualRaceValidator,
                         trip: Trip,
                         viewModelEvents: Relay<VirtualRaceResultsViewModelEvent>) {
        // doOnSubscribe sits below subscribeOn, so StartedFetchingRaceResults is pushed on the
        // subscribing thread before the fetch runs on the io scheduler. No observeOn is applied,
        // so later events arrive on whatever thread delivers the result.
        validator.getRaceResultsForRaceTrip(trip)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { viewModelEvents.accept(VirtualRaceResultsViewModelEvent.StartedFetchingRaceResults) }
                .doOnSuccess { LogUtil.d(TAG, "Received race results: $it") }
                .map { results -> VirtualRaceResultsViewModelEvent.SuccessfullyFetchedRaceResults(results) }
                .doOnError { LogUtil.e(TAG, "Error fetching race results for trip") }
                .subscribe({ raceResults ->
                    viewModelEvents.accept(raceResults)
                }, {
                    // Fall back to the trip's own stats when the race results can't be fetched
                    viewModelEvents.accept(VirtualRaceResultsViewModelEvent.ErrorFetchingRaceResults(getDefaultTripRaceResults(trip)))
                })
    }

    private fun getDefaultTripRaceResults(trip: Trip): VirtualRaceValidator.RaceResults {
        return VirtualRaceValidator.RaceResults(finishedRace = false,
                distance = trip.distance,
                time = trip.elapsedTimeInSeconds,
                averagePace = trip.averagePace,
                averageSpeed = trip.averageSpeed)
    }
}
