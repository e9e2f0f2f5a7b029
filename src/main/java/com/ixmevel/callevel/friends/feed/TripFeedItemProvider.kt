package com.ixmevel.callevel.friends.feed

import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.UUID

/**
 * Reads feed posts: the cached ones, older pages from the server, single posts, and a full refresh.
 */
interface TripFeedItemProvider {
    val cachedItems: Single<List<TripFeedItem>>

    fun fetchItemsBeforeAndInclude(previouslyFetchedItems: List<TripFeedItem>): Single<List<TripFeedItem>>

    fun getFeedItemById(feedItemUUID: UUID): Maybe<TripFeedItem>

    fun getFeedItemByTripUuid(tripUUID: UUID): Maybe<TripFeedItem>

    fun refreshAllItems(): Single<RefreshResult>

    /**
     * A rate-limited refresh answers with the cached items; otherwise with the server's.
     */
    sealed class RefreshResult {
        data class RateLimited(val cachedItems: List<TripFeedItem>) : RefreshResult()
        data class Response(val items: List<TripFeedItem>) : RefreshResult()
    }
}
