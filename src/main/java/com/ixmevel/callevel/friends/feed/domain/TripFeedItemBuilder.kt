package com.ixmevel.callevel.friends.feed.domain

/**
 * Builds a feed post from one stored or received form of it (a database row, a JSON object).
 */
interface TripFeedItemBuilder<T> {
    fun build(source: T): TripFeedItem
}
