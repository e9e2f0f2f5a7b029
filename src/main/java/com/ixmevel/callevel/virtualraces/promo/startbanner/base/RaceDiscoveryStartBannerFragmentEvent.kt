package com.ixmevel.callevel.virtualraces.promo.startbanner.base

import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery

/**
 * The user can navigate to the Promo screen when they click on the banner. They can also close the
 * banner by tapping the X.
 * The below are the only possible events that the RaceDiscoveryStartBannerFragment can indicate to
 * the RaceDiscoveryStartBannerManager. The types of events help to determine what action is
 * to be performed.
 */
sealed class RaceDiscoveryStartBannerFragmentEvent {
    /**
     * User clicks on the banner, which triggers navigation to the Race Promo screens
     * @param raceDiscovery The model for the race promo or race reminder
     */
    data class BannerClicked(val raceDiscovery: RaceDiscovery) :
        RaceDiscoveryStartBannerFragmentEvent()

    /**
     * User taps the X to dismiss the banner on the screen
     * @param raceDiscovery The model for the race promo or race reminder
     */
    data class BannerClosed(val raceDiscovery: RaceDiscovery) :
        RaceDiscoveryStartBannerFragmentEvent()
}
