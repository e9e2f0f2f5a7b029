package com.ixmevel.callevel.maps;

import android.os.Bundle;
import android.view.ViewGroup;

import io.reactivex.Single;

/**
 * Platform agnostic Wrapper for the MapView from the maps package.
 */
public interface MapViewWrapper {
    /**
     * The map arrives asynchronously as a Single, so callers must subscribe before calling any
     * MapWrapper method.
     */
    public Single<MapWrapper> getMap();

    public ViewGroup getMapView();

    public void setVisibility(int visibility);

    public void onCreate(Bundle savedInstanceState);

    public void onLowMemory();

    public void onResume();

    public void onPause();

}
