/*
 * Puts a start banner fragment, built from a race discovery, into a fixed container view through
 * the fragment manager it was given. Each call replaces whatever fragment is in that container,
 * using one fixed tag.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.base

import androidx.fragment.app.FragmentManager

import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery

class RaceDiscoveryStartBannerFragmentWrapper(
    private val fragmentManager: FragmentManager,
    private val containerViewResId: Int
) : RaceDiscoveryStartBannerFragmentWrapperType {

    companion object {
        fun create(
            fragmentManager: FragmentManager,
            containerViewResId: Int
        ): RaceDiscoveryStartBannerFragmentWrapper {
            return RaceDiscoveryStartBannerFragmentWrapper(fragmentManager, containerViewResId)
        }
    }

    override fun addBannerToContainer(raceDiscovery: RaceDiscovery) {
        val fragment = RaceDiscoveryStartBannerFragment.createBanner(raceDiscovery)
        // replace swaps out any banner already in the container instead of stacking a second one,
        // and commit is asynchronous, so the fragment is not yet attached when this returns.
        fragmentManager
            .beginTransaction()
            .replace(
                containerViewResId,
                fragment,
                "RacePromoDiscoverStartBannerFragment"
            )
            .commit()
    }
}
