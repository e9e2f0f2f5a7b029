package com.ixmevel.callevel.friends.tab

import java.util.UUID

/**
 * A shop collection row of the feed: its header ([title], [tagline], [description]) above a
 * carousel of the hero banner ([bannerHeroImageUrl], empty when the collection has none; it opens
 * [collectionUrl]) and the collection's [products].
 */
data class CollectionFeedItemViewData(
    override val uuid: UUID,
    override val internalName: String,
    val title: String,
    val tagline: String,
    val description: String,
    val bannerHeroImageUrl: String,
    val collectionUrl: String,
    val products: List<CollectionFeedProductItemViewData>
) : EcomFeedItemViewData {
    override val viewType: Int = 2
}
