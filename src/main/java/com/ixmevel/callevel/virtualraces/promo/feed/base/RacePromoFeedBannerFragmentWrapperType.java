/*
 * Declares one operation that adds a banner for a given race discovery to a container.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.base;

import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery;

public interface RacePromoFeedBannerFragmentWrapperType
{
    void addBannerToContainer(RaceDiscovery raceDiscovery);
}
