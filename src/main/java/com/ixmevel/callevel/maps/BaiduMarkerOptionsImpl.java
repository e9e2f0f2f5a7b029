/*
 * Applies marker settings to an SDK MarkerOptions that BaiduMapImpl later adds as an overlay. Each
 * setter forwards one value to the same options object.
 */
package com.ixmevel.callevel.maps;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class BaiduMarkerOptionsImpl implements MarkerOptionsWrapper {
    final MarkerOptions markerOptions;

    BaiduMarkerOptionsImpl(final MarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    @Override
    public void setAnchor(final float u, final float v) {
        markerOptions.anchor(u, v);
    }

    @Override
    public void setDraggable(final boolean draggable) {
        markerOptions.draggable(draggable);
    }

    @Override
    public void setIcon(final BitmapDescriptorWrapper bitmapDescriptorWrapper) {
        // The icon must be a BaiduBitmapDescriptorImpl; any other wrapper type throws
        // ClassCastException.
        markerOptions.icon(((BaiduBitmapDescriptorImpl) bitmapDescriptorWrapper).bitmapDescriptor);
    }

    @Override
    public void setPosition(final LatLngWrapper position) {
        // Converts the wrapper position into a new SDK LatLng from its lat and lng.
        markerOptions.position(new LatLng(position.lat(), position.lng()));
    }
}
