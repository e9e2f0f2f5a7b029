package com.ixmevel.callevel.ecomm.ui

import com.ixmevel.callevel.friends.tab.CollectionFeedBannerItemViewData
import com.ixmevel.callevel.friends.tab.CollectionFeedProductItemViewData
import com.ixmevel.callevel.friends.tab.EcomFeedItemViewData

/**
 * Clicks inside a shop row of the feed: a collection's banner or one of its products, or the
 * row's option menu.
 */
sealed class EcomFeedItemClickEvent {
    data class CollectionBannerClicked(val item: CollectionFeedBannerItemViewData) : EcomFeedItemClickEvent()

    /**
     * [position] is the product's place in the carousel when it was clicked.
     */
    data class CollectionProductClicked(val item: CollectionFeedProductItemViewData, val position: Int) : EcomFeedItemClickEvent()

    data class EcomFeedOptionMenuClicked(val item: EcomFeedItemViewData, val option: EcomFeedOptionMenu) : EcomFeedItemClickEvent()
}

/**
 * A click with the position of its row in the feed.
 */
data class EcomFeedItemClickEventWithPosition(val event: EcomFeedItemClickEvent, val position: Int)
