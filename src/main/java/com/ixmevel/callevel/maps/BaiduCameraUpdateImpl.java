/*
 * Turns a lat/lng bounding box into a camera update that frames the box and also carries a coarse
 * zoom level. BaiduMapImpl.moveCamera applies the zoom after the framing.
 */
package com.ixmevel.callevel.maps;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

class BaiduCameraUpdateImpl implements CameraUpdateWrapper {
    final MapStatusUpdate mapStatusUpdate;
    final float zoom;

    BaiduCameraUpdateImpl(final LatLngBounds latLngBounds) {
        this.mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
        this.zoom = getApproximateZoomLevel(latLngBounds.northeast, latLngBounds.southwest);
    }

    /**
     * Picks the zoom from the corner-to-corner distance in metres: 300 gives 16 and 2000 gives 14.
     * A NaN distance fails both tests and yields 0.
     */
    private static float getApproximateZoomLevel(LatLng northeast, LatLng southwest) {
        final double distance = DistanceUtil.getDistance(northeast, southwest);
        if (distance <= 500) {
            return 16;
        }
        if (distance > 500) {
            return 14;
        }
        return 0;
    }
}
