package com.ixmevel.callevel.maps;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ixmevel.callevel.trips.maps.MapViewWrapper;
import com.ixmevel.callevel.trips.maps.MapWrapper;
import com.google.android.gms.maps.MapView;

import io.reactivex.Single;

/**
 * Wraps a Google MapView; the activity or fragment that shows it forwards its lifecycle here.
 */
public class GoogleMapViewImpl implements MapViewWrapper {

    private final MapView mapView;

    public GoogleMapViewImpl(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public ViewGroup getMapView() {
        return mapView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    /**
     * Emits once the map is ready, wrapped in a new GoogleMapImpl for each subscription.
     */
    @Override
    public Single<MapWrapper> getMap() {
        return Single.create(emitter -> mapView.getMapAsync(googleMap -> emitter.onSuccess(new GoogleMapImpl(googleMap))));
    }

    @Override
    public void setVisibility(int visibility) {
        mapView.setVisibility(visibility);
    }
}
