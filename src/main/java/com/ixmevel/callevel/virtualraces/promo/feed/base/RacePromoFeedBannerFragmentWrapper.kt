/*
 * Puts a new banner fragment for a given RaceDiscovery into a container view through the supplied
 * FragmentManager. create is only a named form of the constructor.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.base

import androidx.fragment.app.FragmentManager

import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery

class RacePromoFeedBannerFragmentWrapper(
    private val fragmentManager: FragmentManager,
    private val containerViewResId: Int
) : RacePromoFeedBannerFragmentWrapperType {
    companion object {
        /**
         * Tag under which the banner is added, so it can be looked up later with
         * findFragmentByTag.
         */
        const val RACE_PROMO_BANNER_TAG = "RacePromoFeedBannerFragment"
        fun create(
            fragmentManager: FragmentManager,
            containerViewResId: Int
        ): RacePromoFeedBannerFragmentWrapper =
            RacePromoFeedBannerFragmentWrapper(
                fragmentManager = fragmentManager,
                containerViewResId = containerViewResId
            )
    }

    override fun addBannerToContainer(raceDiscovery: RaceDiscovery) {
        val fragment = RaceDiscoveryFeedBannerFragment.createBanner(raceDiscovery)
        // replace removes whatever fragment the container holds, so repeated calls leave one
        // banner. commit is scheduled, not immediate.
        fragmentManager.beginTransaction()
            .replace(containerViewResId, fragment, RACE_PROMO_BANNER_TAG)
            .commit()
    }
}
