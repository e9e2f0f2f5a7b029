/*
 * Exposes an observable of feed banner manager events, plus a dispose method for teardown.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.base;

import io.reactivex.Observable;

public interface RacePromoDiscoverFeedBannerManagerType
{
    Observable<RacePromoFeedBannerManagerEvent> getEvents();

    void dispose();
}
