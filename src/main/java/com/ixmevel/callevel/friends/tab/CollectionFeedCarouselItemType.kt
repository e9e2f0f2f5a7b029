package com.ixmevel.callevel.friends.tab

/**
 * The cells of a collection's carousel; [type] is the RecyclerView view type.
 */
enum class CollectionFeedCarouselItemType(val type: Int) {
    PRODUCT(0),
    BANNER(1)
}
