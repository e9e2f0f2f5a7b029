/*
 * Lists the three things the banner can report: register and close carry the promo, while the
 * entrance request carries nothing.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.base

import com.ixmevel.callevel.virtualraces.promo.RacePromo

internal sealed class RacePromoFeedBannerFragmentEvent {
    data class Register(val racePromo: RacePromo) : RacePromoFeedBannerFragmentEvent()
    data class Close(val racePromo: RacePromo) : RacePromoFeedBannerFragmentEvent()
    object AnimateEntrance : RacePromoFeedBannerFragmentEvent()
}
