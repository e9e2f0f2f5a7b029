package com.ixmevel.callevel.maps;

import android.view.View;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.trips.maps.MapViewWrapper;
import com.google.android.gms.maps.MapView;

/**
 * Wraps the map views of the layouts.
 */
public final class MapProvider {

    private MapProvider() {
    }

    public static MapViewWrapper createMap(MapView mapView) {
        return new GoogleMapViewImpl(mapView);
    }

    /**
     * Null when the view is not a map view.
     */
    @Nullable
    public static MapViewWrapper createWrapper(View view) {
        return view instanceof MapView ? new GoogleMapViewImpl((MapView) view) : null;
    }
}
