package com.ixmevel.callevel.virtualraces.promo

/**
 * This is the interface for navigation from the various methods a user might choose to
 * make from a race promotion banner or other promotion, to either learn more or to register.
 */
interface RacePromoNavigatorType {
    /**
     * Navigate to the learn more URL, showing the results in some web view.
     */
    fun goToLearnMore(racePromo: RacePromo)

    /**
     * Navigate to the race registration in the Races tab.
     */
    fun goToRegister(racePromo: RacePromo)
}
