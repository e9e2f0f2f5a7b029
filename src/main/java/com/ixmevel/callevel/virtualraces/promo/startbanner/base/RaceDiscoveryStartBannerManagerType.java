/*
 * Exposes an observable of start banner manager events, plus a dispose method for teardown.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.base;

import io.reactivex.Observable;

public interface RaceDiscoveryStartBannerManagerType
{
    Observable<RaceDiscoverStartBannerManagerEvent> getEvents();

    void dispose();
}
