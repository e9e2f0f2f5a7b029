/*
 * Adapts the app's map wrapper interface onto an SDK BaiduMap. Overlays and camera updates arrive
 * as wrapper interfaces and are cast back to their Baidu implementations to reach the SDK objects
 * inside. Any wrapper from another implementation family therefore throws ClassCastException. SDK
 * callbacks are converted back into wrapper types before they reach the caller's handlers.
 */
package com.ixmevel.callevel.maps;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.UUID;

import rx.functions.Action1;
import rx.functions.Func1;

public class BaiduMapImpl implements MapWrapper {
    private final BaiduMap baiduMap;

    public BaiduMapImpl(final BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        // Points of interest are hidden from the start, and the SDK layer is shown.
        this.baiduMap.showMapPoi(false);
        this.baiduMap.showSDKLayer();
    }

    @Override
    public void addMarker(final MarkerOptionsWrapper markerOptionsWrapper) {
        // Only a BaiduMarkerOptionsImpl works here, because its options object is handed straight
        // to addOverlay.
        baiduMap.addOverlay(((BaiduMarkerOptionsImpl) markerOptionsWrapper).markerOptions);
    }

    @Override
    public void addPolyline(final PolylineOptionsWrapper polylineOptionsWrapper) {
        baiduMap.addOverlay(((BaiduPolylineOptionsImpl) polylineOptionsWrapper).polylineOptions);
    }

    @Override
    public void clear() {
        baiduMap.clear();
    }

    @Override
    public void moveCamera(final CameraUpdateWrapper cameraUpdateWrapper) {
        final BaiduCameraUpdateImpl cameraUpdate = (BaiduCameraUpdateImpl) cameraUpdateWrapper;
        baiduMap.setMapStatus(cameraUpdate.mapStatusUpdate);
        // The order matters: the bounds update frames the box, then zoomTo replaces its zoom with
        // the coarse level computed in BaiduCameraUpdateImpl.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(cameraUpdate.zoom));
    }

    @Override
    public void setAllGesturesEnabled(final boolean gesturesEnabled) {
        baiduMap.getUiSettings().setAllGesturesEnabled(gesturesEnabled);
    }

    @Override
    public void setMapLoadedCallbackListener(OnMapLoadedWrapper mapLoadedCallback) {
        baiduMap.setOnMapLoadedCallback(mapLoadedCallback::onMapLoaded);
    }

    @Override
    public void setOnMapClickListener(final Action1<LatLngWrapper> mapClickAction) {
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
                // The SDK LatLng is copied into a wrapper so the caller never sees SDK types.
                mapClickAction.call(new BaiduLatLngImpl(latLng.latitude, latLng.longitude));
            }

            @Override
            public boolean onMapPoiClick(final MapPoi mapPoi) {
                // Returning false leaves POI taps unhandled here.
                return false;
            }
        });
    }

    @Override
    public void setOnMarkerClickListener(final Func1<MarkerOptionsWrapper, Boolean> markerClickHandler) {
        baiduMap.setOnMarkerClickListener(marker -> markerClickHandler.call(
                new BaiduMarkerOptionsImpl(new MarkerOptions())));
    }

    @Override
    public void setZoomControlsEnabled(final boolean enabled) {
        baiduMap.getUiSettings().setZoomGesturesEnabled(enabled);
    }

    @Override
    public void takeSnapshot(final SnapshotReadyWrapper snapshotReadyWrapper, final UUID snapshotIdentifier) {
        // The identifier is passed through with the bitmap so the receiver can tell which request
        // a snapshot belongs to.
        baiduMap.snapshot(bitmap -> snapshotReadyWrapper.onSnapshotReady(bitmap, snapshotIdentifier));
    }
}
