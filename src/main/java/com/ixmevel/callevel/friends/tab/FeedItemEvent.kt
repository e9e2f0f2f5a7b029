package com.ixmevel.callevel.friends.tab

import com.ixmevel.callevel.ecomm.ui.EcomFeedOptionMenu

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

    /**
     * Clicks inside a shop row; [position] is the row's place in the feed.
     */
    data class EcomCollectionBannerClicked(val item: CollectionFeedBannerItemViewData, val position: Int) : FeedItemEvent()

    /**
     * [productPosition] is the product's place in the collection's carousel.
     */
    data class EcomCollectionProductClicked(
        val item: CollectionFeedProductItemViewData,
        val productPosition: Int,
        val position: Int
    ) : FeedItemEvent()

    data class EcomFeaturedPhotoClicked(val item: FeaturedFeedItemViewData, val position: Int) : FeedItemEvent()

    data class EcomOptionMenuClicked(val item: EcomFeedItemViewData, val option: EcomFeedOptionMenu, val position: Int) : FeedItemEvent()
}
