/*
 * Connects the trip summary view model's event stream to the screen's methods. Each event type is
 * matched to one view call.
 */
package com.ixmevel.callevel.trips.tripSummary

import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Passes the summary view model's events to the screen on the main thread, from construction until
 * the lifecycle boundary emits (the screen's destruction).
 */
class HistoricalTripSummaryViewModelEventHandler(
    private val view: HistoricalTripSummaryView,
    viewModelEvents: Observable<BaseTripSummaryViewModelEvent>,
    lifecycleBoundary: Flowable<Unit>,
    autoDisposable: AutoDisposable
) {
    /**
     * The subscription starts as soon as the handler is constructed, so create the handler only
     * once the view can take calls.
     */
    init {
        // The subscription is registered with autoDisposable, so it is also disposed with it.
        autoDisposable.add(
            viewModelEvents
                .toFlowable(BackpressureStrategy.BUFFER)
                .takeUntil(lifecycleBoundary)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleEvent(it) }, { LogUtil.e(TAG, "Error in trip summary view model events", it) })
        )
    }

    /**
     * Events of other BaseTripSummaryViewModelEvent subclasses are ignored.
     */
    private fun handleEvent(event: BaseTripSummaryViewModelEvent) {
        // BUFFER keeps every event instead of dropping any. Because takeUntil sits before
        // observeOn, events stop once the boundary emits. Any error is logged and ends the stream
        // for good.
        when (event) {
            is ShowTripSummaryWithMap -> view.loadTripSummaryWithMapFragment(event.tripSummaryData, event.mapData)
            is ShowTripSummaryWithoutMap -> view.loadTripSummaryWithoutMapFragment(event.tripSummaryData)
            is ExpandMapEvent -> view.expandMap()
        }
    }

    companion object {
        /**
         * Used only as the log tag for stream errors.
         */
        private const val TAG = "HistoricalTripSummaryViewModelEventHandler"
    }
}
