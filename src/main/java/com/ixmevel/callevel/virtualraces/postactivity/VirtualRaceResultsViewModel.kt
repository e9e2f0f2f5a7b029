/*
 * Turns results-screen view events into a stream of fetch states for one trip. initialize
 * subscribes to the view events and returns a relay. ViewCreated starts an io-thread fetch that
 * emits Started, then Success with the validator's results or Error carrying invalid results built
 * from the trip itself. All subscriptions share one CompositeDisposable, which is cleared with the
 * view model.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceResultsViewEvent.ViewCreated
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceResultsViewModelEvent.ErrorFetchingRaceResults
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceResultsViewModelEvent.StartedFetchingRaceResults
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceResultsViewModelEvent.SuccessfullyFetchedRaceResults
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class VirtualRaceResultsViewModel: ViewModel() {
    private val disposables = CompositeDisposable()

    fun initialize(context: Context, viewEvents: Observable<VirtualRaceResultsViewEvent>, trip: Trip): Observable<VirtualRaceResultsViewModelEvent> {
        // Production entry point that builds the validator from the context; the other overload
        // takes it directly for tests.
        return initialize(viewEvents, VirtualRaceFactory.validator(context), trip)
    }

    @VisibleForTesting
    fun initialize(viewEvents: Observable<VirtualRaceResultsViewEvent>, validator: VirtualRaceValidator, trip: Trip): Observable<VirtualRaceResultsViewModelEvent> {
        // A PublishRelay does not replay, so the caller must subscribe to the returned stream
        // before ViewCreated arrives or it misses the events.
        val events = PublishRelay.create<VirtualRaceResultsViewModelEvent>()

        // Each call adds another subscription and relay, so calling initialize twice loads results
        // twice.
        disposables.add(viewEvents.subscribe( {
            processViewEvent(it, validator, trip, events)
        }, {
            LogUtil.e(TAG, "Error in view event subscription", it)
        }))

        return events
    }

    private fun processViewEvent(it: VirtualRaceResultsViewEvent, validator: VirtualRaceValidator, trip: Trip, events: Relay<VirtualRaceResultsViewModelEvent>) {
        // Every ViewCreated triggers a fresh fetch.
        when(it) {
            ViewCreated -> loadData(validator, trip, events)
        }
    }

    private fun loadData(validator: VirtualRaceValidator, trip: Trip, events: Relay<VirtualRaceResultsViewModelEvent>) {
        // With no observeOn, success and error events reach subscribers on an io thread.
        disposables.add(validator.getRaceResultsForRaceTrip(trip)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { events.accept(StartedFetchingRaceResults) }
                .doOnSuccess { LogUtil.d(TAG, "Received race results: $it") }
                .map<VirtualRaceResultsViewModelEvent> { SuccessfullyFetchedRaceResults(it) }
                .doOnError { LogUtil.e(TAG, "Error fetching race results for trip") }
                .subscribe(events, {
                    // Errors become a normal event, so the relay never terminates and the screen
                    // still gets trip-based numbers to show.
                    events.accept(ErrorFetchingRaceResults(getDefaultTripRaceResults(trip)))
                }))
    }

    /**
     * Falls back to the trip's own distance, time, pace and speed, marked invalid.
     */
    private fun getDefaultTripRaceResults(trip: Trip): VirtualRaceValidator.RaceResults {
        return VirtualRaceValidator.RaceResults(
                valid = false,
                distanceMeters = trip.distance,
                timeSeconds = trip.elapsedTimeInSeconds.toDouble(),
                pace = trip.averagePace,
                speed = trip.averageSpeed)
    }

    override fun onCleared() {
        // Disposes both the view-event subscription and any in-flight fetch.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private const val TAG = "VirtualRaceResultsViewModel"
    }
}
