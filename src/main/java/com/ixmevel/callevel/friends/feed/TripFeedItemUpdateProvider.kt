package com.ixmevel.callevel.friends.feed

import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import io.reactivex.Observable

/**
 * Emits each feed post after it changed.
 */
interface TripFeedItemUpdateProvider {
    val updates: Observable<TripFeedItem>
}
