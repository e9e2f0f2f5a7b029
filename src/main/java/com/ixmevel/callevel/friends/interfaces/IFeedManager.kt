/*
 * Declares the feed data contract, which covers cached and server-loaded feed items as RxJava
 * Single and Observable streams, plus plain calls for local item edits, likes, friend removal and
 * new items built from a trip.
 */
package com.ixmevel.callevel.friends.interfaces

import com.ixmevel.callevel.api.responses.FeedResponse
import com.ixmevel.callevel.model.feed.FeedItem
import com.ixmevel.callevel.model.feed.VirtualEventFeedData
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import java.util.UUID

interface IFeedManager {
    fun getDeletedFeedItems(): List<String>
    fun getNewFeedItems(): List<FeedItem>
    fun getFeedItemWithTripUuid(tripUuid: UUID): Single<FeedItem>
    fun getCachedFeedItems(): Observable<List<FeedItem>>
    fun getMoreFeedItems(date: Date?): Single<FeedResponse>
    /**
     * Overloads getNewFeedItems: the no-argument form returns a List directly, while this one
     * returns a Single that does nothing until it is subscribed.
     */
    fun getNewFeedItems(refresh: Boolean): Single<FeedResponse>
    fun updateLikeOnServer(feedItemUuid: String)
    fun updateFeedItem(feedItem: FeedItem)
    /**
     * Completion is signalled through the returned Completable.
     */
    fun updateFeedItemForTripTitle(tripUuid: String, title: String): Completable
    fun addRemovedFriend(friendId: Long)
    fun feedItemOwnerRemovedFriend(friendId: Long): Boolean
    /**
     * Both tripPoints and virtualEventFeedData may be null, so callers can create an item from the
     * trip alone.
     */
    fun createNewFeedItem(trip: Trip, tripPoints: List<TripPoint>?, virtualEventFeedData: VirtualEventFeedData?)
}
