/*
 * Contract for changing feed posts. Each change returns a Completable that completes or fails with
 * the change. Posts are named by the item itself or, for trip edits, by the trip's UUID.
 */
package com.ixmevel.callevel.friends.feed

import com.ixmevel.callevel.friends.feed.domain.Like
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.Completable
import java.util.UUID

/**
 * Changes to feed posts: likes, the carousel page shown, and edits of the posted activity.
 */
interface TripFeedItemUpdater {
    fun addLike(tripFeedItem: TripFeedItem, like: Like): Completable

    /**
     * Takes the liker's name, id and picture instead of a ready Like, matching the fields that
     * CurrentUserInfo holds.
     */
    fun addLike(item: TripFeedItem, currentUserName: String, currentUserId: Long, currentUserProfilePictureUrl: String): Completable

    fun removeLike(tripFeedItem: TripFeedItem, userId: Long): Completable

    fun updateItem(item: TripFeedItem): Completable

    /**
     * index is the carousel page, which TripFeedItem stores as selectedCarouselPage.
     */
    fun updateSelectedCarouselIndex(item: TripFeedItem, index: Int): Completable

    fun updateFeedItemTitle(tripUUID: UUID, newTitle: String): Completable

    fun updateWithEditedTrip(tripUUID: UUID, title: String, activityType: ActivityType, distance: Double,
                             duration: Double, photos: List<String>): Completable
}
