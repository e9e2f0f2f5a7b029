/*
 * Applies polyline settings to an SDK PolylineOptions that BaiduMapImpl adds as an overlay. It
 * converts wrapper points into SDK LatLng values and rounds the width for the SDK.
 */
package com.ixmevel.callevel.maps;

import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduPolylineOptionsImpl implements PolylineOptionsWrapper {

    final PolylineOptions polylineOptions;

    BaiduPolylineOptionsImpl(final PolylineOptions polylineOptions) {
        this.polylineOptions = polylineOptions;
    }

    @Override
    public void add(final List<LatLngWrapper> points) {
        // Each call builds a new SDK list from the given points, keeping their order, and passes
        // it to points().
        final List<LatLng> latLngList = new ArrayList<>();
        for (LatLngWrapper latLngWrapper : points) {
            latLngList.add(new LatLng(latLngWrapper.lat(), latLngWrapper.lng()));
        }
        polylineOptions.points(latLngList);
    }

    @Override
    public void setColor(final int color) {
        polylineOptions.color(color);
    }

    @Override
    public void setWidth(final float width) {
        // The SDK takes an int width, so the width is rounded: 2.5 becomes 3 and 2.4 becomes 2.
        polylineOptions.width(Math.round(width));
    }
}
