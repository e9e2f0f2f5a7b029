/*
 * Builds a banner fragment for a promo and places it in the given container with a replace
 * transaction, which removes whatever fragment was there before.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.base

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.virtualraces.promo.RacePromo

class RacePromoDiscoverStartBannerFragmentWrapper(
    private val fragmentManager: FragmentManager,
    @IdRes private val containerViewResId: Int
) : RacePromoDiscoverStartBannerFragmentWrapperType {

    companion object {
        fun create(fragmentManager: FragmentManager, @IdRes containerViewResId: Int): RacePromoDiscoverStartBannerFragmentWrapper {
            return RacePromoDiscoverStartBannerFragmentWrapper(fragmentManager, containerViewResId)
        }
    }

    override fun addBannerToContainer(racePromo: RacePromo) {
        val fragment = RacePromoDiscoverStartBannerFragment.createBanner(
            racePromo = racePromo
        )
        // commit() is asynchronous, so the fragment is not yet attached when this method returns.
        // The tag lets a host find the banner with findFragmentByTag.
        fragmentManager.beginTransaction().replace(
            containerViewResId,
            fragment,
            "RacePromoDiscoverStartBannerFragment"
        ).commit()
    }
}
