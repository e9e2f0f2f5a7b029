package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK (not served); there is no map engine here: a change of where the map looks: fit bounds, or set the zoom level.
 */
public class MapStatusUpdate {
    final LatLngBounds bounds;
    final Float zoom;

    MapStatusUpdate(LatLngBounds bounds, Float zoom) {
        this.bounds = bounds;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        if (bounds != null) {
            return new MapStatus(new com.baidu.mapapi.model.LatLng(
                    (bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2),
                    status.zoom, bounds);
        }
        if (zoom != null) {
            return new MapStatus(status.target, zoom, status.bound);
        }
        return status;
    }
}
