package com.ixmevel.callevel.trips.tripSummary

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.TripPoint
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the points and the recording app of the trip that the expanded map shows. Each (trip id,
 * trip uuid) pair pushed into the fetch requests gives one [MapData] on [mapDataEvent]; a newer
 * request replaces one still loading.
 */
class TripSummaryMapExpandedViewModel : ViewModel() {

    data class MapData(val tripPoints: List<TripPoint>, val deviceApp: String?)

    private val mapDataRelay = BehaviorRelay.create<MapData>()
    val mapDataEvent: Observable<MapData> = mapDataRelay
    private val disposables = CompositeDisposable()

    fun initialize(tripManager: TripManager, fetchGpsPointsRequests: Observable<Pair<Long, String?>>) {
        disposables.clear()
        disposables.add(
            fetchGpsPointsRequests
                .switchMap { (tripId, tripUuid) ->
                    val deviceApp: Single<List<String>> = tripUuid?.let {
                        tripManager.getDeviceAppForTripUuid(it).toObservable().toList()
                    } ?: Single.just(emptyList())
                    tripManager.getNonfilteredTripPointsForTrip(tripId, tripUuid)
                        .zipWith(deviceApp) { points, app -> MapData(points, app.firstOrNull()) }
                        .subscribeOn(Schedulers.io())
                        .toObservable()
                        .doOnError { LogUtil.e(TAG, "Error loading the trip's map points", it) }
                        .onErrorResumeNext(Observable.empty<MapData>())
                }
                .subscribe({ mapDataRelay.accept(it) }, { LogUtil.e(TAG, "Error loading the trip's map points", it) })
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    private companion object {
        const val TAG = "TripSummaryMapExpandedViewModel"
    }
}
