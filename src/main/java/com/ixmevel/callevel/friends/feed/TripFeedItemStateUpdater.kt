/*
 * Keeps trip feed items consistent across three places: the database-backed persistence, the
 * shared in-memory state, and the `updates` stream that observers listen to. Likes, title edits,
 * carousel position and trip edits each build a modified copy of a `TripFeedItem` and send it
 * through `updateItem`, which pushes it to the stream and memory before writing it to the
 * database. Trip-based lookups try persistence first and fall back to memory. A subscription
 * started at construction deletes a user's items from both stores when an unfollow event arrives.
 */
package com.ixmevel.callevel.friends.feed

import android.content.Context
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.profile.data.UserRelationshipRequest
import com.ixmevel.callevel.users.FollowStatusEventProvider
import com.ixmevel.callevel.friends.feed.domain.FeedItemTripData
import com.ixmevel.callevel.friends.feed.domain.Like
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemDatabaseManager
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemInMemoryState
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemPersistence
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.UUID

class TripFeedItemStateUpdater(private val persistence: TripFeedItemPersistence,
                               private val rkWebService: RKWebService,
                               private val inMemoryState: TripFeedItemInMemoryState,
                               private val followStatusEventProvider: FollowStatusEventProvider) : TripFeedItemUpdater, TripFeedItemUpdateProvider, TripFeedItemDeleter {

    /**
     * Subscribes to follow-status events as soon as the instance is built, so unfollow cleanup
     * needs no explicit start call.
     */
    init {
        removeItemsOnUnfollowEvents()
    }

    /**
     * Has no replay, so a subscriber to `updates` only receives items pushed after it subscribes.
     */
    private val updateSubject = PublishSubject.create<TripFeedItem>()
    override val updates: Observable<TripFeedItem> = updateSubject

    override fun addLike(tripFeedItem: TripFeedItem, like: Like): Completable {
        return Single.fromCallable { tripFeedItem.copy(likes = (tripFeedItem.likes + like).toMutableList()) }
                .flatMapCompletable { handleLikeUpdate(it) }
    }

    /**
     * Builds a minimal friend record with the given id, name and avatar, wraps it in a `Like`, and
     * delegates to the other overload.
     */
    override fun addLike(tripFeedItem: TripFeedItem, name: String, userId: Long, profilePictureUrl: String): Completable {
        return Single.fromCallable { CalleVelFriend().apply {
            rkId = userId
            this.name = name
            avatarURI = profilePictureUrl
        } }
                .map { Like().also { like -> like.user = it } }
                .flatMapCompletable { addLike(tripFeedItem, it) }
    }

    /**
     * A like is dropped when either its `rkId` or its `id` equals `userId`. For example, with
     * likers whose `rkId` values are 5 and 7, removing 5 leaves only the like from 7.
     */
    override fun removeLike(tripFeedItem: TripFeedItem, userId: Long): Completable {
        return Single.fromCallable {
            val updatedLikes = tripFeedItem.likes.filter { it.user.rkId != userId && it.user.id != userId }.toMutableList()
            tripFeedItem.copy(likes = updatedLikes)
        }.flatMapCompletable { handleLikeUpdate(it) }
    }

    /**
     * Nothing happens until the returned Completable is subscribed. On subscription, the item is
     * emitted on `updates` first, then stored in memory, and only then written to the database,
     * all on the io scheduler. Observers therefore see the change even if the database write later
     * fails.
     */
    override fun updateItem(item: TripFeedItem): Completable {
        return Completable.fromAction { persistence.updateFeedItem(item) }
                .doOnSubscribe { updateSubject.onNext(item) }
                .doOnSubscribe { inMemoryState.updateItem(item) }
                .subscribeOn(Schedulers.io())
    }

    override fun updateSelectedCarouselIndex(item: TripFeedItem, index: Int): Completable {
        return Single.fromCallable { item.copy(selectedCarouselPage = index) }
                .flatMapCompletable { updateItem(it) }
    }

    /**
     * If neither store holds an item for `tripUUID`, the Maybe is empty and the chain completes
     * without updating anything, so the success log still fires.
     */
    override fun updateFeedItemTitle(tripUUID: UUID, newTitle: String): Completable {
        return findAssociatedItemInPersistence(tripUUID)
                    .switchIfEmpty(findAssociatedItemInMemory(tripUUID))
                    .map { it.copy(title = newTitle) }
                    .flatMapCompletable { updateItem(it) }
                .doOnComplete { LogUtil.d(tag, "Updated feed item with new title") }
                .doOnError { LogUtil.e(tag, "Error updating feed item with new title", it) }
    }

    /**
     * Only activity type, distance and duration are replaced in the trip data; its other fields
     * are kept from the existing item.
     */
    override fun updateWithEditedTrip(tripUUID: UUID, title: String, activityType: ActivityType, distance: Double,
                                      duration: Double, photos: List<String>): Completable {
        return findAssociatedItemInPersistence(tripUUID)
                .switchIfEmpty(findAssociatedItemInMemory(tripUUID))
                .map {
                    val newData = it.tripData.copy(activityType = activityType,
                            distance = distance,
                            duration = duration)
                    it.copy( title = title, photos = photos, tripData = newData)
                }
                .flatMapCompletable { updateItem(it) }
    }

    /**
     * Subscribes on its own (fire-and-forget). The database clear and the memory clear are merged,
     * so they run independently, and a failure is only logged.
     */
    override fun deleteAllItems() {
        Completable.fromAction { persistence.clearFeedItems() }
                .mergeWith(Completable.fromAction { inMemoryState.clearAllState() })
                .subscribeOn(Schedulers.io())
                .subscribe(RxUtils.LogErrorObserver<Any>(tag, "Error clearing feed data"))
    }

    /**
     * Also fire-and-forget: removes the database row by feed item id and trip uuid, and the memory
     * entry by trip uuid alone.
     */
    override fun deleteFeedItemForTrip(trip: Trip, feedItemId: UUID) {
        Completable.fromAction { persistence.deleteFeedItem(feedItemId, trip.uuid) }
                .mergeWith(Completable.fromAction { inMemoryState.deleteItemForTrip(trip.uuid) })
                .subscribeOn(Schedulers.io())
                .subscribe(RxUtils.LogErrorObserver<Any>(tag, "Error deleting feed item associated with trip"))
    }

    // Helper Methods:
    private fun handleLikeUpdate(updatedItem: TripFeedItem): Completable {
        // The local update and the server post run as merged Completables. The result completes
        // only when both finish and errors if either fails, but a server failure does not roll
        // back the local change.
        return updateItem(updatedItem)
                .mergeWith(updateLikeOnServer(updatedItem))
            .doOnSubscribe { LogUtil.d(tag, "Updating like") }
    }

    /**
     * Runs on whatever thread subscribes. Inside `switchIfEmpty`, that is the thread where the
     * persistence lookup completed empty.
     */
    private fun findAssociatedItemInMemory(tripUUID: UUID): Maybe<TripFeedItem> {
        return Maybe.create { emitter ->
            val item = inMemoryState.getItems().firstOrNull { tripUUID == it.tripData.tripUuid }
            if (item != null) {
                emitter.onSuccess(item)
            }
            // After `onSuccess` the emitter is already terminated, so this `onComplete` only takes
            // effect when no item was found.
            emitter.onComplete()
        }
    }

    private fun findAssociatedItemInPersistence(tripUUID: UUID): Maybe<TripFeedItem> {
        // The database lookup is moved to the io scheduler.
        return Maybe.create<TripFeedItem> { emitter ->
            val item = persistence.getFeedItemWithTripUuid(tripUUID)
            if (item != null) {
                emitter.onSuccess(item)
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    private fun removeItemsOnUnfollowEvents() {
        followStatusEventProvider.getFollowStatusEvents()
            .filter { it.newUserRelationshipStatus == UserRelationshipRequest.UNFOLLOW }
            .map { it.user }
            .flatMapCompletable { deleteUsersFeedItems(it) }
            .subscribe(RxUtils.LogErrorObserver<Any>(tag, "Error removing items after unfollow event"))
    }

    /**
     * Only the persistence deletion is moved to io; the in-memory deletion runs on the subscribing
     * thread. The two are merged, so neither waits for the other.
     */
    private fun deleteUsersFeedItems(friend: CalleVelFriend): Completable {
        return deleteUsersFeedItemsFromPersistence(friend)
                .subscribeOn(Schedulers.io())
                .mergeWith(deleteUsersFeedItemsFromInMemoryState(friend))
    }

    private fun deleteUsersFeedItemsFromPersistence(friend: CalleVelFriend): Completable {
        // Items are matched to the friend by the owner's `rkId`, and each match is deleted by its
        // own feed item and trip ids.
        return Single.fromCallable{ persistence.getAllFeedItems().filter { it.owner.rkId == friend.rkId } }
                .flatMapCompletable { Completable.fromAction { it.forEach { item ->
                    persistence.deleteFeedItem(item.feedItemUuid, item.tripData.tripUuid)
                    }
                } }.subscribeOn(Schedulers.io())
    }

    private fun deleteUsersFeedItemsFromInMemoryState(friend: CalleVelFriend): Completable {
        return Single.fromCallable {
            // Items without a trip uuid are dropped by `mapNotNull`, so they stay in memory
            // because deletion works by trip uuid.
            inMemoryState.getItems().filter { it.owner.rkId == friend.rkId }.mapNotNull { it.tripData.tripUuid }
        }.flatMapCompletable {
            Completable.fromAction {
                it.forEach { uuid -> inMemoryState.deleteItemForTrip(uuid) }
            } }
    }

    /**
     * The same `postLike` call is used for both adding and removing a like. It sends the trip uuid
     * as a string (or null) plus the trip id, and `ignoreElement` discards the response body.
     */
    private fun updateLikeOnServer(tripFeedItem: TripFeedItem): Completable {
        return rkWebService.postLike(tripFeedItem.tripData.tripUuid?.toString(), tripFeedItem.tripData.tripId)
                .ignoreElement()
                .subscribeOn(Schedulers.io())
                .doOnComplete { LogUtil.d(tag, "Posted like on server") }
                .doOnError { LogUtil.e(tag, "Error posting like on server", it) }
    }

    companion object {
        private val tag = TripFeedItemStateUpdater::class.java.simpleName
        /**
         * Wires the default database manager, web service, shared in-memory state and
         * follow-status provider from the given context.
         */
        internal fun newInstance(context: Context): TripFeedItemStateUpdater {
            return TripFeedItemStateUpdater(
                    TripFeedItemDatabaseManager.newInstance(context),
                    WebServiceFactory.getRKWebService(context),
                    TripFeedItemFactory.inMemoryState(context),
                    FriendsModule.followStatusEventProvider(context)
            )
        }
    }
}
