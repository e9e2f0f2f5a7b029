package com.ixmevel.callevel.trips.maps;

import android.os.Bundle;
import android.view.ViewGroup;

import io.reactivex.Single;

/**
 * Wrapper interface for com.google.android.gms.maps.MapView
 */
public interface MapViewWrapper {

    /**
     * Returns the view associated with this map
     * @return the view associated with this map
     */
    ViewGroup getMapView();

    /**
     * Lifecycle calls the owning screen must forward, as MapView requires.
     */
    void onCreate(Bundle savedInstanceState);
    void onLowMemory();
    void onPause();
    void onResume();
    void onDestroy();

    /**
     * Emits the map once it is available.
     */
    Single<MapWrapper> getMap();

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    void setVisibility(int visibility);
}
