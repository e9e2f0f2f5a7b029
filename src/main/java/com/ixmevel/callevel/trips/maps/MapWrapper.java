package com.ixmevel.callevel.trips.maps;
import com.ixmevel.callevel.maps.OnMapLoadedWrapper;
import com.ixmevel.callevel.maps.SnapshotReadyWrapper;

import java.util.UUID;

/**
 * Wrapper interface for com.google.android.gms.maps.GoogleMap
 */
public interface MapWrapper {

    /**
     * Clears all markers, polylines, and other forms of overlays from the map.
     */
    void clear();

    /**
     * Moves the map's camera to the specified region with no animation.
     *
     * @see #animateCamera(CameraUpdateWrapper)
     */
    void moveCamera(CameraUpdateWrapper cameraUpdateWrapper);

    /**
     * Animates the movement of the camera from the current position to the position defined in the
     * update.
     *
     * @see #moveCamera(CameraUpdateWrapper)
     */
    void animateCamera(CameraUpdateWrapper cameraUpdateWrapper);

    /**
     * Expects a GoogleMap MAP_TYPE constant, such as GoogleMap.MAP_TYPE_NORMAL.
     */
    void setMapType(int type);

    /**
     * Adds a marker to the map.
     * <p>
     * This method is intended to match com.google.android.gms.maps.GoogleMap#addMarker(com.google.android.gms.maps.model.MarkerOptions)
     *
     * @see GoogleMap#addMarker(MarkerOptions)
     */
    void addMarker(MarkerOptionsWrapper markerOptionsWrapper);

    /**
     * Adds a polyline to the map.
     * <p>
     * This method is intended to match com.google.android.gms.maps.GoogleMap#addPolyline(com.google.android.gms.maps.model.PolylineOptions)
     *
     * @see GoogleMap#addPolyline(PolylineOptions)
     */
    void addPolyline(PolylineOptionsWrapper polylineOptionsWrapper);

    /**
     * Sets the callback listener for the map's onMapLoaded method.
     * <p>
     * This method is intended to match com.google.android.gms.maps.GoogleMap#setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback)
     *
     * @see GoogleMap#setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback)
     */
    void setMapLoadedCallbackListener(OnMapLoadedWrapper onMapLoadedWrapper);

    /**
     * Takes a snapshot of the map and hands it to the given callback.
     * <p>
     * This method is intended to match com.google.android.gms.maps.GoogleMap#snapshot(GoogleMap.SnapshotReadyCallback)
     *
     * @see GoogleMap#snapshot(GoogleMap.SnapshotReadyCallback)
     */
    void takeSnapshot(final SnapshotReadyWrapper callback, final UUID snapshotToken);

    /**
     * Sets whether the Map Toolbar is enabled. If enabled (and the toolbar is supported by the
     * version of Google Play Services installed on the device), the Map Toolbar may appear when a
     * marker is clicked
     * <p>
     * This method is intended to match com.google.android.gms.maps.GoogleMap#getUiSettings().setMapToolbarEnabled(boolean)
     *
     * @see GoogleMap#getUiSettings()
     * @see UiSettings#setMapToolbarEnabled(boolean)
     */
    void setMapToolbarEnabled(boolean enabled);

}
