package com.ixmevel.callevel.maps;

import java.util.UUID;

/**
 * Wrapper for the Map object from the maps package.
 */
public interface MapWrapper {
    /**
     * Method adds a platform specific callback to the map
     * @param mapLoadedListener
     */
    void setMapLoadedCallbackListener(final OnMapLoadedWrapper mapLoadedListener);

    /**
     * The method for setting the map type
     * @param type
     */
    void setMapType(final int type);

    /**
     * The method for enabling or disabling the toolbar that pops up after tapping on a marker
     * @param isEnabled
     */
    void setMapToolbarEnabled(boolean isEnabled);

    /**
     * Moves the map according to the update with no animation
     * @param cameraUpdateWrapper
     */
    void moveCamera(final CameraUpdateWrapper cameraUpdateWrapper);

    /**
     * The method to clear all overlays and markers from the map
     */
    void clear();

    /**
     * The method to add a polyline to the map
     * @param polylineOptions
     */
    void addPolyline(final PolylineOptionsWrapper polylineOptions);

    /**
     * The method to add a marker to the map
     * @param markerOptions
     */
    void addMarker(final MarkerOptionsWrapper markerOptions);

    /**
     * The method to animate the camera.
     * @param cameraUpdateWrapper
     */
    void animateCamera(final CameraUpdateWrapper cameraUpdateWrapper);

    /**
     * A method for taking a snapshot of the map.
     * @param snapshotReadyWrapper
     * @param sponsorId
     */
    void takeSnapshot(final SnapshotReadyWrapper snapshotReadyWrapper, UUID sponsorId);
}
