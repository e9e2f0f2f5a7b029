package com.ixmevel.callevel.core.location;

import android.location.Location;

import com.google.common.base.Optional;

/**
 * A device location provider (GPS or fused). It reports raw locations and provider state to the
 * delegate bound to it, between the matching request and remove calls.
 */
public interface LocationProviderInterface {
    void bindDelegate(RKLocationManagerDelegate delegate);

    Optional<Location> getLastLocation();

    void requestLocationUpdates();

    void removeLocationUpdates();

    void requestGpsProviderStateUpdates();

    void removeGpsProviderStateUpdates();
}
