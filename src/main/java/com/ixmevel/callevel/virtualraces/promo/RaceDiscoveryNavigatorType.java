/*
 * Declares navigation for a race discovery banner and for a promo's learn-more and register
 * actions.
 */
package com.ixmevel.callevel.virtualraces.promo;

public interface RaceDiscoveryNavigatorType
{
    void handleBannerNavigation(RaceDiscovery raceDiscovery);

    void goToLearnMore(RacePromo racePromo);

    void goToRegister(RacePromo racePromo);
}
