package com.ixmevel.callevel.virtualraces.promo.feed.base

/**
 * Requests to animate the banner in or out of the feed.
 */
sealed class RacePromoFeedBannerManagerEvent {
    object AnimateBannerEntrance : RacePromoFeedBannerManagerEvent()
    object AnimateBannerExit : RacePromoFeedBannerManagerEvent()
    /** The banner is done (dismissed); the feed only logs it. */
    object Finished : RacePromoFeedBannerManagerEvent()
}
