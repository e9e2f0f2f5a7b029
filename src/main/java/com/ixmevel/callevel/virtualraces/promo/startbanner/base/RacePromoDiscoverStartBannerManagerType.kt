package com.ixmevel.callevel.virtualraces.promo.startbanner.base

import io.reactivex.Observable

interface RacePromoDiscoverStartBannerManagerType {
    /**
     * Emits the events telling the host to show or close the start banner.
     */
    val events: Observable<RacePromoDiscoverStartBannerManagerEvent>
    /**
     * The host calls this when it stops listening to events.
     */
    fun dispose()
}
