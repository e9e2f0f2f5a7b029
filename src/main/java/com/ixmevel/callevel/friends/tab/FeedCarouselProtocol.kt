package com.ixmevel.callevel.friends.tab

import com.ixmevel.callevel.model.feed.FeedItem

/**
 * Implemented by the receiver of taps from the feed carousel column.
 */
interface FeedCarouselProtocol {
    /**
     * Update feed item cursor in the presenter based on the carousel position clicked in the column.
     */
    fun onCarouselItemClicked(feedItem: FeedItem)
}
