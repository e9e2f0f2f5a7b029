package com.ixmevel.callevel.virtualraces.promo.startbanner.base

import com.ixmevel.callevel.virtualraces.promo.RacePromo

/**
 * Lets callers add the banner without holding a FragmentManager or container id.
 */
interface RacePromoDiscoverStartBannerFragmentWrapperType {
    /**
     * Adds a RacePromoDiscoverStartBannerFragment to the view that is specified by the
     * container view resource id. Any fragment previously existing in that view will be removed
     * and will not be referenceable anymore.
     */
    fun addBannerToContainer(racePromo: RacePromo)
}
