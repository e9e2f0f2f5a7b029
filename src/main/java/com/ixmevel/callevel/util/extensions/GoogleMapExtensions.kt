package com.ixmevel.callevel.util.extensions

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import io.reactivex.Single

/**
 * Emits the view's map once it is ready (MapView.getMapAsync); subscribe on the main thread.
 */
fun getMapAsyncObservable(mapView: MapView): Single<GoogleMap> =
    Single.create { emitter -> mapView.getMapAsync { map -> emitter.onSuccess(map) } }
