package com.ixmevel.callevel.virtualraces.promo.startbanner.base

/**
 * ShowBanner carries no promo. CloseBanner animates unless shouldAnimate is false.
 */
sealed class RacePromoDiscoverStartBannerManagerEvent  {
    /**
     * Asks the host to show the banner to the user by adding the banner fragment
     * to the view hierarchy.
     */
    object ShowBanner : RacePromoDiscoverStartBannerManagerEvent()

    /**
     * Asks the host to hide the banner, if it's displayed at all.
     */
    data class CloseBanner(val shouldAnimate: Boolean = true) : RacePromoDiscoverStartBannerManagerEvent()
}
