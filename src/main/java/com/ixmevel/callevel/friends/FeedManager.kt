/*
 * Keeps an in-memory list of locally created feed items next to a feed database, and pulls feed
 * pages from the web service into that database. createNewFeedItem, updateFeedItem and the title
 * updaters change the in-memory list, and some of them also write to the database.
 * deleteFeedItemForTrip removes an item from both and records the trip UUID.
 * getNewFeedItems(forcePull) is rate limited by the stored lastFeedPull time. When a pull is
 * allowed, getMoreFeedItems reads the country code, calls the service, validates the result, saves
 * the items and stamps lastFeedPull. The three mutable lists are plain unsynchronized lists held
 * by whichever instance the companion holder hands out.
 */
package com.ixmevel.callevel.friends

import android.content.Context
import com.ixmevel.callevel.SynchronizedSingletonHolder
import com.ixmevel.callevel.api.responses.FeedResponse
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.exceptions.RKRXException
import com.ixmevel.callevel.core.util.AsyncUtils
import com.ixmevel.callevel.database.interfaces.IFeedDBManager
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.database.managers.FeedDatabaseManager
import com.ixmevel.callevel.database.managers.StatusUpdateManager
import com.ixmevel.callevel.friends.interfaces.IFeedManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.model.feed.FeedItem
import com.ixmevel.callevel.model.feed.FeedItemType
import com.ixmevel.callevel.model.feed.VirtualEventFeedData
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.location.LocationPreferencesWrapper
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint
import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Calendar
import java.util.Date
import java.util.UUID

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedManager private constructor(
    private val dto: FeedManagerDTO
) : IFeedManager {

    /**
     * Bundles the dependencies that the companion passes, through the constructor reference, to
     * SynchronizedSingletonHolder.
     */
    class FeedManagerDTO (val feedDatabase: IFeedDBManager, val context: Context, val preferenceManager: RKPreferenceManager, val statusUpdateManager: StatusUpdateManager)

    internal val TAG = "FeedManager"
    /**
     * Feed items held only in memory. clearFeedItems empties this list, and getNewFeedItems()
     * returns the live list itself rather than a copy.
     */
    private var newItems = mutableListOf<FeedItem>()
    /**
     * Friend ids recorded by addRemovedFriend and checked by feedItemOwnerRemovedFriend. No method
     * in this class removes entries, and duplicates are kept.
     */
    private var removedFriends = mutableListOf<Long>()
    /**
     * Trip UUIDs as strings, added by deleteFeedItemForTrip. getDeletedFeedItems returns this live
     * list.
     */
    private var itemsForDeletion: MutableList<String> = mutableListOf()


    companion object : SynchronizedSingletonHolder<FeedManager, FeedManagerDTO>(::FeedManager) {

        // Opens the database and builds a FeedDatabaseManager over it, then wraps that with the
        // preference and status-update managers before asking the holder for the instance.
        fun newInstance(context: Context): FeedManager {
            val dbManager = FeedDatabaseManager.newInstance(DatabaseManager.openDatabase(context), context)
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val statusUpdateManager = StatusUpdateManager.getInstance(context)
            return FeedManager.getInstance(
                FeedManagerDTO(dbManager, context, preferenceManager, statusUpdateManager))
        }
    }


    /**
     * A pull is allowed only when the last pull is strictly earlier than now minus 10 minutes.
     * Example: last pull 12:00 and now 12:15 gives a cutoff of 12:05, which is after 12:00, so the
     * result is true. At 12:08 the cutoff is 11:58, so the result is false. An exactly equal time
     * also gives false.
     */
    private fun allowFeedPull(): Boolean {
        val lastLoadDate = dto.preferenceManager.lastFeedPull
        val lastAllowedPullDate = Calendar.getInstance()
        lastAllowedPullDate.add(Calendar.MINUTE, -10)
        return lastAllowedPullDate.time.after(lastLoadDate)
    }


    /**
     * Only the activity-completed type is listed. getMoreFeedItems sends this array as JSON text
     * through toString().
     */
    private fun getSupportedFeedItemTypes(): JsonArray {
        val supportedTypes = JsonArray()
        supportedTypes.add(JsonPrimitive(FeedItemType.ACTIVITY_COMPLETED.persistenceValue))
        return supportedTypes
    }

    override fun addRemovedFriend(friendId: Long) {
        removedFriends.add(friendId)
    }

    fun clearFeedItems() {
        dto.feedDatabase.clearFeedItems()
        newItems.clear()
    }

    /**
     * Status updates without an imageUri are dropped by mapNotNull. The new item is added to
     * memory only and is not written to the database here.
     */
    override fun createNewFeedItem(callevelTrip: Trip, polylinePoints: List<TripPoint>?, virtualEventFeedData: VirtualEventFeedData?) {
        val user = dto.preferenceManager
        val tripStatusUpdates = dto.statusUpdateManager.getAllStatusUpdatesForTrip(callevelTrip)
        val statusUpdateImages = tripStatusUpdates.mapNotNull { statusUpdate -> statusUpdate.imageUri }

        val feedItem =
            FeedItem(
                callevelTrip,
                user,
                statusUpdateImages.toTypedArray(),
                virtualEventFeedData
            )
        feedItem.tripPoints = polylinePoints?.toTypedArray()
        newItems.add(feedItem)
    }

    /**
     * Records the trip UUID, deletes the stored item for the given user, and then drops every
     * in-memory item with the same trip UUID.
     */
    fun deleteFeedItemForTrip(
        callevelTrip: Trip,
        userUUID: UUID
    ) {
        itemsForDeletion.add(callevelTrip.uuid.toString())
        dto.feedDatabase.deleteFeedItem(userUUID, callevelTrip.uuid)
        val feedItemsToRemove = newItems.filter { callevelTrip.uuid == it.tripUuid }
        if (feedItemsToRemove.isNotEmpty()) {
            newItems.removeAll(feedItemsToRemove)
        }
    }

    override fun feedItemOwnerRemovedFriend(friendId: Long): Boolean {
        return removedFriends.contains(friendId)
    }

    // Reads the feed items already stored in the database
    override fun getCachedFeedItems(): Observable<List<FeedItem>> {
        // fromCallable defers the database read until subscription and delivers a single list.
        return Observable.fromCallable{
            dto.feedDatabase.getAllFeedItems()
        }
    }

    override fun getDeletedFeedItems(): List<String> {
        return itemsForDeletion
    }

    fun getFeedItemWithId(feedItemId: UUID): Single<FeedItem> {
        return Single.fromCallable {
            dto.feedDatabase.getFeedItemWithId(feedItemId)
        }
    }

    override fun getFeedItemWithTripUuid(tripUuid: UUID): Single<FeedItem> {
        return Single.fromCallable {
            dto.feedDatabase.getFeedItemWithTripUuid(tripUuid)
        }
    }

    /**
     * The country code is read only when the Single is subscribed. A null date sends a null
     * timestamp. Items are saved and lastFeedPull is reset only after validation succeeds.
     * doOnError logs the error but still passes it downstream.
     */
    override fun getMoreFeedItems(lastFeedItemLoadDate: Date?): Single<FeedResponse> {
        // Country code comes from the location preferences
        return Single.fromCallable {  LocationPreferencesWrapper.newInstance(dto.context).isoCountryCode }
            .flatMap { countryCode: String ->
                WebServiceFactory.getRKWebService(dto.context).getFeedItems(
                    countryCode,
                    lastFeedItemLoadDate?.time,
                    getSupportedFeedItemTypes().toString(),
                    true)
            }
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .flatMap { feedResponse ->
                val feedItems = feedResponse.feedItems
                // Saving happens before lastFeedPull is stamped, so a failed save throws inside
                // flatMap and leaves the pull time unchanged.
                dto.feedDatabase.saveFeedItems(feedItems)
                dto.preferenceManager.lastFeedPull = Date()
                Single.just(feedResponse)
            }
            .doOnError { throwable ->
                LogUtil.e(TAG, "GetNewFeed error", throwable)
            }
    }

    override fun getNewFeedItems(forcePull: Boolean): Single<FeedResponse> {
        LogUtil.d(TAG, "getting NewFeedItems forcePull=$forcePull")

        // forcePull skips the ten-minute check. Otherwise a rate-limited call fails with a
        // warning-level RKRXException instead of reaching the network.
        if (!allowFeedPull() && !forcePull) {
            LogUtil.d(TAG, "didn't pull feed items")
            val rateLimitWarn = RKRXException("Feed was rate limited", RKRXException.RKRXExceptionEnum.RKRXExceptionWarn)
            return Single.error(rateLimitWarn)
        } else {
            LogUtil.d(TAG, "Kicking off sync with last feedItem date null")
            // Always requests from the start, because the load date is null.
            return getMoreFeedItems(null)
        }
    }

    override fun getNewFeedItems(): List<FeedItem> {
        return newItems
    }

    /**
     * Replaces the first item with a matching trip UUID at the same index, or appends the item if
     * none matches. The database write then runs asynchronously, so memory changes before storage
     * does.
     */
    override fun updateFeedItem(feedItem: FeedItem) {
        val feedItemsToUpdate = newItems.filter { feedItem.tripUuid == it.tripUuid }
        if (feedItemsToUpdate.isNotEmpty()) {
            val indexToReplace = newItems.indexOf(feedItemsToUpdate[0])
            newItems[indexToReplace] = feedItem
        } else {
            newItems.add(feedItem)
        }
        AsyncUtils.runAsyncIo {
            dto.feedDatabase.updateFeedItem(feedItem)
        }
    }

    override fun updateFeedItemForTripTitle(tripUuid: String, newTitle: String): Completable {
        return Completable.fromAction {
            dto.feedDatabase.updateFeedItemTitle(tripUuid, newTitle)
        }
    }

    //Warning! TripUUID is not the same as feedItemUUID
    fun updateFeedItemTitleByTripUUID(tripUuid: UUID, newTitle: String) {
        // Only the first item with a matching trip UUID gets the new title, changed in place and
        // then persisted asynchronously. If no item matches, neither memory nor the database
        // changes.
        val feedItemsToUpdate = newItems.filter {tripUuid == it.tripUuid }
        if (feedItemsToUpdate.isNotEmpty()) {
            val indexToReplace = newItems.indexOf(feedItemsToUpdate[0])
            newItems[indexToReplace].title = newTitle
            AsyncUtils.runAsyncIo {
                dto.feedDatabase.updateFeedItem(feedItemsToUpdate[0])
            }
        }
    }

    /**
     * enqueue already runs the call asynchronously. Only failures are logged, and the response,
     * including any error status, is ignored.
     */
    override fun updateLikeOnServer(tripUuid: String) {
        AsyncUtils.runAsyncIo {
            WebServiceFactory.getRKWebService(dto.context).postLike(tripUuid)
                .enqueue(object : Callback<WebServiceResponse> {
                    override fun onFailure(call: Call<WebServiceResponse>, t: Throwable) {
                        LogUtil.e(TAG, "PostLike failed", t)
                    }
                    override fun onResponse(call: Call<WebServiceResponse>, response: Response<WebServiceResponse>) {

                    }
                })
        }
    }
}
