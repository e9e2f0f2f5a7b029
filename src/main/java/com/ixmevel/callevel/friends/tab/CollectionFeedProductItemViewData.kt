package com.ixmevel.callevel.friends.tab

/**
 * One product cell of a collection's carousel: its photo, name and price.
 */
data class CollectionFeedProductItemViewData(
    val name: String,
    val imgUrl: String,
    val price: Price
) : CollectionFeedCarouselItemViewData {
    override val itemType: CollectionFeedCarouselItemType = CollectionFeedCarouselItemType.PRODUCT

    /**
     * The product's price as the carousel cell's price label shows it ([priceData], the shop's
     * formatted price text).
     */
    data class Price(val priceData: String)
}
