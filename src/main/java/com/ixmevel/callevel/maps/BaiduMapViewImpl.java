/*
 * Adapts a Baidu TextureMapView to the MapViewWrapper interface, forwarding create, pause and
 * resume lifecycle calls to the view and exposing its map as a BaiduMapImpl.
 */
package com.ixmevel.callevel.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.mapapi.map.TextureMapView;

import rx.Single;

/**
 * Trivial wrapper for the BaiduMap SDKs TextureMapView
 */
public class BaiduMapViewImpl implements MapViewWrapper {

    private final TextureMapView mapView;

    public BaiduMapViewImpl(TextureMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public Single<MapWrapper> getMap() {
        // fromCallable defers reading the map until subscription, so each subscriber gets a new
        // BaiduMapImpl wrapping the view's current map.
        return Single.fromCallable(() -> new BaiduMapImpl(mapView.getMap()));
    }

    @Override
    public ViewGroup getMapView() {
        return mapView;
    }

    @Override
    public void onCreate(final Context context, final Bundle savedInstanceState) {
        mapView.onCreate(context, savedInstanceState);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

}
