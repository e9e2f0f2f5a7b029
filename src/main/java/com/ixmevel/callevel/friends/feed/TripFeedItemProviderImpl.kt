/*
 * Supplies the trip feed by merging items saved in persistence, items held in in-memory state and
 * items fetched from a web service, then deduplicating, sorting and filtering them before
 * returning them. Every service fetch saves the returned items and then passes the service's
 * refresh interval to the rate-limit policy. Building an instance subscribes it to activity-sync
 * and follow-status events; both reset the rate limiter, and activity-sync events also start a
 * full refresh. refreshAllItems asks the policy whether to return the cached view or fetch fresh
 * items.
 */
package com.ixmevel.callevel.friends.feed

import android.content.Context

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.users.FollowStatusEventProvider
import com.ixmevel.callevel.friends.feed.domain.FeedItemType
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemDatabaseManager
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemInMemoryState
import com.ixmevel.callevel.friends.feed.persistence.TripFeedItemPersistence
import com.ixmevel.callevel.io.sync.ActivityPushSyncCompletionActionBroadcastReceiver
import com.ixmevel.callevel.io.sync.ActivityPushSyncCompletionEventProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.UUID

/**
 * Each instance subscribes to both event sources as soon as it is built, so two instances would
 * each reset the limiter and refresh on the same event.
 */
internal class TripFeedItemProviderImpl(
    private val persistence: TripFeedItemPersistence,
    private val inMemoryState: TripFeedItemInMemoryState,
    private val rateLimitPolicy: TripFeedItemServiceRateLimitPolicy,
    private val rkWebService: RKWebService,
    private val activityPushSyncCompletionEventProvider: ActivityPushSyncCompletionEventProvider,
    private val followStatusEventProvider: FollowStatusEventProvider
) : TripFeedItemProvider {

    companion object {
        private val tag = TripFeedItemProviderImpl::class.java.simpleName

        /**
         * Built once, on first use, as a one-element JSON array string holding the
         * ACTIVITY_COMPLETED persistence value, and sent with every feed request.
         */
        private val supportedFeedItemTypes by lazy {
            JsonArray().apply { add(JsonPrimitive(FeedItemType.ACTIVITY_COMPLETED.persistenceValue)) }.toString()
        }

        internal fun newInstance(
            context: Context,
            rateLimitPolicy: TripFeedItemServiceRateLimitPolicy,
            followStatusEventProvider: FollowStatusEventProvider
        ): TripFeedItemProvider =
            TripFeedItemProviderImpl(
                TripFeedItemDatabaseManager.newInstance(context),
                TripFeedItemFactory.inMemoryState(context),
                rateLimitPolicy,
                WebServiceFactory.getRKWebService(context),
                ActivityPushSyncCompletionActionBroadcastReceiver.newInstance(context),
                followStatusEventProvider
            )
    }

    /**
     * These subscriptions are made once per instance and are not kept for disposal.
     */
    init {
        listenForActivityPushSyncCompletionEvents()
        listenForFollowStatusUpdateEvents()
    }

    /**
     * The Single is cold, so each subscription reads persistence and in-memory state again at that
     * moment, not at construction.
     */
    override val cachedItems: Single<List<TripFeedItem>> = Single
        .fromCallable<List<TripFeedItem>> { persistence.getAllFeedItems() }
        .map { appendInMemoryItems(it) }
        .map { filterAndSortItems(it) }
        .subscribeOn(Schedulers.io())

    private fun appendInMemoryItems(items: List<TripFeedItem>): List<TripFeedItem> {
            // In-memory items go after the persisted ones. Any duplicates are removed later by
            // filterAndSortItems.
            return items + inMemoryState.items
    }

    /**
     * Fetches feed items from the service, persists them and updates the refresh interval.
     *
     * @param earliestFeedItemDate if given, the post time (in milliseconds) passed to the service as the boundary
     * @return the feed items returned by the service
     */
    private fun fetchFeedItemsFromService(earliestFeedItemDate: Long?): Single<List<TripFeedItem>> {
        // The request runs on io. The validation step can turn the result into an error. If saving
        // the items fails, the Single errors and no items are emitted.
        return rkWebService.getFeedItems(earliestFeedItemDate, supportedFeedItemTypes, true)
            .subscribeOn(Schedulers.io())
            .flatMap(WebServiceUtil.webResultValidationSingle<FeedResponse>())
            .flatMap { response ->
                persistItemsAndUpdateRefreshInterval(response.feedItems, response.refreshInterval).andThen(
                    Single.just(
                        response.feedItems
                    )
                )
            }
    }

    /**
     * Sorts the items newest to oldest and filters them. Filters are:
     * * only one item per trip UUID
     * * Remove items that have been marked as deleted in memory
     * * Remove items whose owner is blocked
     *
     * @param items the unfiltered items
     */
    private fun filterAndSortItems(items: List<TripFeedItem>): List<TripFeedItem> {
        // Sorting before the fold makes it keep the newest item per trip. For example, A (trip T,
        // time 5) and B (trip T, time 9) sort to B, A, and the fold keeps only B. Filtering runs
        // after deduplication, so a deleted trip leaves no entry at all.
        return items.sortedByDescending { it.postTime }
            .fold(listOf<TripFeedItem>()) { acc, next ->
                if (acc.any { it.tripData.tripUuid == next.tripData.tripUuid }) acc else acc + next
            }
            .filterNot { isItemDeletedInMemory(it) || isOwnerBlocked(it.owner) }
    }

    /**
     * Emits the first in-memory item with a matching id, or completes empty. The onComplete after
     * onSuccess has no effect because the Maybe has already ended.
     */
    private fun findAssociatedItemInMemory(feedItemUUID: UUID) =
        Maybe.create<TripFeedItem> { emitter ->
            inMemoryState.items.firstOrNull { it.feedItemUuid == feedItemUUID }?.let {
                emitter.onSuccess(it)
            }
            emitter.onComplete()
        }

    /**
     * Same lookup as findAssociatedItemInMemory, but it matches on the trip UUID instead of the
     * feed item id.
     */
    private fun findAssociatedItemInMemoryWithTripUuid(tripUUID: UUID): Maybe<TripFeedItem> {
        return Maybe.create <TripFeedItem>{ emitter ->
            inMemoryState.items.firstOrNull { it.tripData.tripUuid == tripUUID }?.let {
                emitter.onSuccess(it)
            }
            emitter.onComplete()
        }
    }

    /**
     * Returns null for an empty list, and null makes the service call send no boundary.
     */
    private fun getEarliestFeedPostTime(items: List<TripFeedItem>) = items.minByOrNull { it.postTime }?.postTime

    private fun isItemDeletedInMemory(item: TripFeedItem) = inMemoryState.deletedTrips.contains(item.tripData.tripUuid)

    private fun isOwnerBlocked(owner: CalleVelFriend) = owner.socialNetworkStatusTypeFollow == SocialNetworkStatus.BLOCKED

    private fun listenForActivityPushSyncCompletionEvents() {
        // Each event resets the limiter before refreshing, so the refresh is checked against a
        // reset policy. Errors are logged and swallowed per event, so one failure does not end the
        // subscription. flatMapCompletable lets refreshes from overlapping events run at the same
        // time.
        activityPushSyncCompletionEventProvider.events
            .doOnEach { LogUtil.d(tag, "Kicking off feed refresh after activity sync event") }
            .flatMapCompletable { resetRateLimiter().andThen(refreshAllItems().ignoreElement()).doOnError { e -> LogUtil.e(tag, "Error refreshing feed", e) }.onErrorComplete() }
            .subscribe(RxUtils.LogErrorObserver<Any>(tag, "Error refreshing feed"))
    }

    private fun listenForFollowStatusUpdateEvents() {
        // These events only reset the limiter; they do not fetch anything.
        followStatusEventProvider.getFollowStatusEvents()
            .doOnEach { LogUtil.d(tag, "Received follow status update event") }
            .flatMapCompletable { resetRateLimiter() }
            .subscribe(RxUtils.LogErrorObserver<Any>(tag, "Error in follow status update event chain"))
    }

    /**
     * concatWith makes the refresh interval update only after the save succeeds.
     */
    private fun persistItemsAndUpdateRefreshInterval(feedItems: List<TripFeedItem>, refreshInterval: Int) =
        Completable.fromAction { persistence.saveFeedItems(feedItems) }
            .subscribeOn(Schedulers.io())
            .concatWith(
                Completable.fromAction { rateLimitPolicy.updateWithNewRefreshInterval(refreshInterval) })

    private fun resetRateLimiter(): Completable {
        return Completable.fromAction {
            rateLimitPolicy.manualReset()
        }
    }

    /**
     * The earliest post time among the previous items is the boundary, and `.time` gives its
     * millisecond value. The result joins the previous items, the fetched items and the in-memory
     * items before filtering.
     */
    override fun fetchItemsBeforeAndInclude(previouslyFetchedItems: List<TripFeedItem>): Single<List<TripFeedItem>> =
        fetchFeedItemsFromService(getEarliestFeedPostTime(previouslyFetchedItems)?.time)
            .map { previouslyFetchedItems + it }
            .map { appendInMemoryItems(it) }
            .map { filterAndSortItems(it) }

    /**
     * Persistence is read first on io. The in-memory lookup runs only when persistence has no item
     * with that id.
     */
    override fun getFeedItemById(feedItemUUID: UUID): Maybe<TripFeedItem> {
        return Maybe.create<TripFeedItem> { emitter ->
            persistence.getFeedItemWithId(feedItemUUID)?.let(emitter::onSuccess)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(findAssociatedItemInMemory(feedItemUUID))
    }

    /**
     * Same fallback order as getFeedItemById, keyed by trip UUID.
     */
    override fun getFeedItemByTripUuid(tripUUID: UUID): Maybe<TripFeedItem> {
        return Maybe.create<TripFeedItem> { emitter ->
            persistence.getFeedItemWithTripUuid(tripUUID)?.let(emitter::onSuccess)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(findAssociatedItemInMemoryWithTripUuid(tripUUID))
    }

    /**
     * The rate-limit check runs on the subscribing thread because there is no subscribeOn here. If
     * rate-limited, the cached list is wrapped in RateLimited. Otherwise a fetch with no boundary
     * and no previous items is wrapped in Response.
     */
    override fun refreshAllItems(): Single<TripFeedItemProvider.RefreshResult> =
        Single.fromCallable { rateLimitPolicy.isFullRefreshCurrentlyRateLimited() }
            .flatMap { rateLimited ->
                if (rateLimited) {
                    cachedItems.map { TripFeedItemProvider.RefreshResult.RateLimited(it) }
                } else {
                    fetchItemsBeforeAndInclude(emptyList()).map(TripFeedItemProvider.RefreshResult::Response)
                }
            }
}
