/*
 * Two commands for the start banner: show it, or close it. Closing animates unless shouldAnimate
 * is false.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.base

/**
 * Event representing the Race Busines logic
 */
sealed class RaceDiscoverStartBannerManagerEvent {

    object ShowBanner : RaceDiscoverStartBannerManagerEvent()
    data class CloseBanner(val shouldAnimate: Boolean = true) : RaceDiscoverStartBannerManagerEvent()
}
