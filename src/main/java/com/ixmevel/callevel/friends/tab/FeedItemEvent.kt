package com.ixmevel.callevel.friends.tab

/**
 * What the feed list reports to its host besides the trip cells' clicks.
 */
sealed class FeedItemEvent {
    /**
     * A row came into view. cellType: 0 trip activity, 1 featured, 2 collection, 3 flex.
     */
    data class FeedItemViewed(val cellType: Int, val position: Int, val item: FeedViewItem) : FeedItemEvent()

    /**
     * A shop row was taken out of the list.
     */
    data class FeedEcomItemRemoved(val item: EcomFeedItemViewData) : FeedItemEvent()
}
