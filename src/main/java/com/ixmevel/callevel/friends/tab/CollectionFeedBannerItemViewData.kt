package com.ixmevel.callevel.friends.tab

/**
 * The collection's hero image at the head of its carousel; [collectionUrl] is empty when the
 * collection has no page to open.
 */
data class CollectionFeedBannerItemViewData(
    val internalCollectionName: String,
    val bannerUrl: String,
    val collectionUrl: String
) : CollectionFeedCarouselItemViewData {
    override val itemType: CollectionFeedCarouselItemType = CollectionFeedCarouselItemType.BANNER
}
