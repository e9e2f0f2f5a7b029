/*
 * Taps the banner fragment reports: Register carries the displayed promo, Close carries nothing.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.base

import com.ixmevel.callevel.virtualraces.promo.RacePromo

sealed class RacePromoDiscoverStartBannerFragmentEvent {
    data class Register(val racePromo: RacePromo) : RacePromoDiscoverStartBannerFragmentEvent()
    object Close : RacePromoDiscoverStartBannerFragmentEvent()
}
