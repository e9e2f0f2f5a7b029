/*
 * There are two entry points, one for each kind of ecom cell in the feed. map unwraps a collection
 * click that already carries its row position, and mapFeatured takes the position beside the
 * event. Option menu clicks from both end up as the same EcomOptionMenuClicked.
 */
package com.ixmevel.callevel.ecomm.ui

import com.ixmevel.callevel.friends.tab.FeedItemEvent

/**
 * Turns a click inside an ecom cell of the feed into the feed's own event, with the cell's
 * position in the feed.
 */
internal object EcomEventToFeedEventMapper {

    fun map(eventWithPosition: EcomFeedItemClickEventWithPosition): FeedItemEvent {
        val position = eventWithPosition.position
        // A product click keeps both positions: product 3 of the carousel in row 7 becomes
        // EcomCollectionProductClicked(item, 3, 7). The when covers the sealed class exhaustively,
        // so a new click kind fails to compile until it is mapped here.
        return when (val event = eventWithPosition.event) {
            is EcomFeedItemClickEvent.CollectionBannerClicked ->
                FeedItemEvent.EcomCollectionBannerClicked(event.item, position)
            is EcomFeedItemClickEvent.CollectionProductClicked ->
                FeedItemEvent.EcomCollectionProductClicked(event.item, event.position, position)
            is EcomFeedItemClickEvent.EcomFeedOptionMenuClicked ->
                FeedItemEvent.EcomOptionMenuClicked(event.item, event.option, position)
        }
    }

    fun mapFeatured(event: FeaturedFeedItemClickEvent, position: Int): FeedItemEvent =
        when (event) {
            is FeaturedFeedItemClickEvent.FeaturedPhotoClicked ->
                FeedItemEvent.EcomFeaturedPhotoClicked(event.item, position)
            is FeaturedFeedItemClickEvent.EcomFeedOptionMenuClicked ->
                FeedItemEvent.EcomOptionMenuClicked(event.item, event.option, position)
        }
}
