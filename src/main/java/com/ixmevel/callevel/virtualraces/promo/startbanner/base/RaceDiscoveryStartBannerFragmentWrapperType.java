/*
 * Declares one operation that adds a start banner for a given race discovery to a container.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.base;

import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery;

public interface RaceDiscoveryStartBannerFragmentWrapperType
{
    void addBannerToContainer(RaceDiscovery raceDiscovery);
}
