/*
 * Chooses the provider: the mock trip replayer when RKConstants reports mock GPS enabled for
 * "release", otherwise the real provider built on the given client, which the mock ignores.
 */
package com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders;

import com.ixmevel.callevel.core.RKConstants;
import com.google.android.gms.common.api.GoogleApiClient;

public class WearLocationProviderFactory {
    public static WearLocationProviderContract create(GoogleApiClient googleApiClient) {
        return RKConstants.isMockGPSEnabled("release")? new MockWearLocationProvider(): new WearLocationProvider(googleApiClient);
    }
}
