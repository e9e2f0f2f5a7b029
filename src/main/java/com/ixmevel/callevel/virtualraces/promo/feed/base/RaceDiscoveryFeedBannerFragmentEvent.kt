/*
 * Lists what the banner fragment reports: a tap on the banner, a close, or the cue to animate its
 * entrance.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.base

import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery

sealed class RaceDiscoveryFeedBannerFragmentEvent {
    data class BannerClicked(val raceDiscovery: RaceDiscovery) : RaceDiscoveryFeedBannerFragmentEvent()
    data class BannerClosed(val raceDiscovery: RaceDiscovery) : RaceDiscoveryFeedBannerFragmentEvent()
    object AnimateEntrance : RaceDiscoveryFeedBannerFragmentEvent()
}
