/*
 * Declares storage operations for feed items: saving a list, updating an item or one item's title,
 * deleting by id or trip UUID, clearing all, and nullable lookups by id or trip UUID.
 */
package com.ixmevel.callevel.database.interfaces

import com.ixmevel.callevel.model.feed.FeedItem
import java.util.UUID

interface IFeedDBManager {
    fun updateFeedItem(feedItem: FeedItem)

    fun saveFeedItems(feedItems: List<FeedItem>)

    fun deleteFeedItem(id: UUID?, tripUUID: UUID?)

    fun clearFeedItems()

    fun getFeedItemWithId(id: UUID): FeedItem?

    fun getFeedItemWithTripUuid(tripUUID: UUID): FeedItem?

    fun getAllFeedItems(): List<FeedItem>

    fun updateFeedItemTitle(activityUuid: String, adjustedTitle: String)
}
