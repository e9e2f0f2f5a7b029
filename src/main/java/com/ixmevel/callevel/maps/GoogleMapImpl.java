/*
 * Forwards the app's map wrapper calls to a GoogleMap, unwrapping each wrapper argument to the
 * Maps SDK object it holds. Marker and polyline options must be this package's Google
 * implementations. Camera changes arrive as CameraUpdateWrapper, and map-loaded and snapshot
 * callbacks are adapted to the wrapper listener types.
 */
package com.ixmevel.callevel.maps;

import com.ixmevel.callevel.trips.maps.CameraUpdateWrapper;
import com.ixmevel.callevel.trips.maps.MapWrapper;
import com.ixmevel.callevel.trips.maps.MarkerOptionsWrapper;
import com.ixmevel.callevel.maps.OnMapLoadedWrapper;
import com.ixmevel.callevel.trips.maps.PolylineOptionsWrapper;
import com.ixmevel.callevel.maps.SnapshotReadyWrapper;
import com.google.android.gms.maps.GoogleMap;

import java.util.UUID;

public class GoogleMapImpl implements MapWrapper {

    private final GoogleMap googleMap;

    public GoogleMapImpl(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    @Override
    public void addMarker(MarkerOptionsWrapper markerOptions) {
        // The cast requires options made by GoogleMarkerOptionsImpl; any other
        // MarkerOptionsWrapper fails with ClassCastException.
        GoogleMarkerOptionsImpl options = (GoogleMarkerOptionsImpl) markerOptions;

        // The returned Marker is not kept, so clear is the only way this class can remove it
        // again.
        googleMap.addMarker(options.markerOptions);
    }

    @Override
    public void addPolyline(PolylineOptionsWrapper polylineOptions) {
        GooglePolylineOptionsImpl options = (GooglePolylineOptionsImpl) polylineOptions;

        googleMap.addPolyline(options.polylineOptions);
    }

    @Override
    public void animateCamera(CameraUpdateWrapper cameraUpdate) {
        googleMap.animateCamera(cameraUpdate.getUnderlyingCameraUpdate());
    }

    @Override
    public void clear() {
        googleMap.clear();
    }

    @Override
    public void moveCamera(CameraUpdateWrapper cameraUpdate) {
        // Unlike animateCamera, this applies the update at once, with no animation.
        googleMap.moveCamera(cameraUpdate.getUnderlyingCameraUpdate());
    }

    @Override
    public void setMapLoadedCallbackListener(OnMapLoadedWrapper mapLoadedWrapper) {
        googleMap.setOnMapLoadedCallback(mapLoadedWrapper::onMapLoaded);
    }

    @Override
    public void setMapToolbarEnabled(boolean enabled) {
        googleMap.getUiSettings().setMapToolbarEnabled(enabled);
    }

    @Override
    public void setMapType(int type) {
        googleMap.setMapType(type);
    }

    @Override
    public void takeSnapshot(SnapshotReadyWrapper snapshotReadyWrapper, UUID uuid) {
        // The lambda captures uuid and passes it back with the bitmap, so a caller can match each
        // snapshot to its request.
        googleMap.snapshot(bitmap -> snapshotReadyWrapper.onSnapshotReady(bitmap, uuid));
    }
}
