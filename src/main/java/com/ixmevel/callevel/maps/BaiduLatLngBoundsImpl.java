/*
 * Collects points into an SDK LatLngBounds through a nested builder and exposes the box's centre.
 * Each include call adds to the SDK builder, and build creates the wrapper from everything added
 * so far.
 */
package com.ixmevel.callevel.maps;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class BaiduLatLngBoundsImpl implements LatLngBoundsWrapper {

    final LatLngBounds latLngBounds;

    /**
     * Only reached through Builder.build, which passes itself so the SDK bounds are built from its
     * collected points.
     */
    private BaiduLatLngBoundsImpl(Builder builder) {
        latLngBounds = builder.builder.build();
    }

    public static class Builder implements LatLngBoundsWrapper.Builder {
        private final LatLngBounds.Builder builder;

        Builder() {
            builder = new LatLngBounds.Builder();
        }

        @Override
        public LatLngBoundsWrapper build() {
            return new BaiduLatLngBoundsImpl(this);
        }

        @Override
        public void include(final double lat, final double lng) {
            builder.include(new LatLng(lat, lng));
        }
    }

    /**
     * The centre is a plain average: corners at latitude 30 and 32 and longitude 120 and 124 give
     * 31, 122.
     */
    @Override
    public com.ixmevel.callevel.trips.maps.LatLngWrapper getCenter() {
        // The middle of the box between its south-west and north-east corners.
        return new BaiduLatLngImpl((latLngBounds.northeast.latitude + latLngBounds.southwest.latitude) / 2,
                (latLngBounds.northeast.longitude + latLngBounds.southwest.longitude) / 2);
    }
}
