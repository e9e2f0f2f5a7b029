/*
 * Builds a Maps SDK LatLngBounds from included points and exposes its centre as a LatLngWrapper.
 * The nested Builder collects points through include, and build turns them into a fixed bounds
 * object held by a new instance.
 */
package com.ixmevel.callevel.maps;

import com.ixmevel.callevel.trips.maps.LatLngWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class GoogleLatLngBoundsImpl implements LatLngBoundsWrapper {

    final LatLngBounds latLngBounds;

    private GoogleLatLngBoundsImpl(GoogleLatLngBoundsImpl.Builder builder) {
        // The Maps library's build throws IllegalStateException when no point was included.
        latLngBounds = builder.builder.build();
    }

    public static class Builder implements LatLngBoundsWrapper.Builder {

        private final LatLngBounds.Builder builder;

        Builder() {
            builder = new LatLngBounds.Builder();
        }

        @Override
        public LatLngBoundsWrapper build() {
            return new GoogleLatLngBoundsImpl(this);
        }

        @Override
        public void include(double lat, double lng) {
            builder.include(new LatLng(lat, lng));
        }
    }

    @Override
    public LatLngWrapper getCenter() {
        LatLng center = latLngBounds.getCenter();
        // Each call returns a new wrapper; including (10, 20) and (30, 40) gives centre (20, 30).
        return new GoogleLatLngImpl(center.latitude, center.longitude);
    }
}
