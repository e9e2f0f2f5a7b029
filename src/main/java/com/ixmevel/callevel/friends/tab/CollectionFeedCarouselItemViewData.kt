package com.ixmevel.callevel.friends.tab

/**
 * One cell of a collection's carousel: banners first, then products.
 */
interface CollectionFeedCarouselItemViewData {
    val itemType: CollectionFeedCarouselItemType
}
