/*
 * Supplies notifications from a web service as RxJava streams: a one-shot list of follow-request
 * notifications, a paged activity feed, and a count of unviewed notifications. Responses are
 * mapped from DTOs to domain objects through a mapper, and non-success result codes are turned
 * into errors. The paging source keys pages by timestamps. It sends a timestamp, uses the server's
 * next timestamp as the next key, and remembers each timestamp it has loaded so that it can look
 * up previous keys. The unviewed-count Single is built once, at construction.
 */
package com.ixmevel.callevel.notification.repository

import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import androidx.paging.rxjava2.observable
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.notification.data.NotificationDTO
import com.ixmevel.callevel.notification.data.NotificationDtoToDomainMapper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class NotificationDataSourceImpl(private val webService: RKWebService) :
    NotificationDataSource, NotificationsUnviewedCountSource {

    /**
     * Any error, including a non-success result code, is logged and replaced by a count of 0, so
     * subscribers of this Single never receive an error.
     */
    private val unViewedNotifications = webService.unviewedNotifications()
        .map { unviewedNotificationResponseDTO ->
            if (unviewedNotificationResponseDTO.resultCode == WebServiceResult.Success.resultCode) {
                (unviewedNotificationResponseDTO.data.unviewed)
            } else {
                throw Exception(
                    "Received non-success results code of " + unviewedNotificationResponseDTO.resultCode
                        .toString() + " when fetching nb of unviewed notifs"
                )
            }
        }
        .doOnError { error ->
            Log.e(TAG, "Unviewed Notif: " + error.message, error)
        }
        .onErrorReturn { 0 }

    override fun fetchNotificationsFollowRequests(): Observable<List<Notification>> {
        val mapper: Mapper<NotificationDTO, Notification, Unit> = NotificationDtoToDomainMapper()
        // The current time goes in as the param, and the include option requests pending follow
        // requests. Errors are logged but still reach the subscriber, because nothing recovers
        // from them here.
        return webService.fetchNotifications(
            param = System.currentTimeMillis(),
            options = mapOf(
                NotificationServerFilter.Key.INCLUDE.key to NotificationServerFilter.Param.PENDING_FOLLOW_REQUEST.name
            )
        )
            .map {
                if (it.resultCode == WebServiceResult.Success.resultCode) {
                    it.data.notifications.map {
                        mapper.mapItem(it, Unit)
                    }
                } else {
                    throw Exception("Received non-success result code of " + it.resultCode.toString())
                }
            }
            .doOnError { error ->
                LogUtil.e(
                    TAG,
                    "Error retrieving follow request notif list " + error.message
                )
            }
            .toObservable()
    }

    override fun fetchNotificationsUpdates(): Observable<PagingData<Notification>> {
        // Pages hold 15 items, with 25 on the first load and at most 100 kept in memory. Each new
        // paging source gets a filter whose flag is fixed to true.
        return Pager(
            PagingConfig(pageSize = 15, enablePlaceholders = false, initialLoadSize = 25, maxSize = 100)
        ) {
            NotificationsPagingSource(
                webService = webService,
                filter = NotificationEcomFilter(shouldShowEcom = Single.just(true))
            )
        }.observable
    }

    override fun getUnViewedNotifications(): Single<Int> = unViewedNotifications

    // two sources to retrieve notifications (activity-feed and follow request feed)
    internal class NotificationsPagingSource(
        private val webService: RKWebService,
        private val mapper: Mapper<NotificationDTO, Notification, Unit> = NotificationDtoToDomainMapper(),
        private val filter: NotificationDataSourceFilter,
    ) : RxPagingSource<Long, Notification>() {

        /**
         * The paged feed excludes pending follow requests, which fetchNotificationsFollowRequests
         * fetches separately.
         */
        private val option = mapOf(
            NotificationServerFilter.Key.EXCLUDE.key to NotificationServerFilter.Param.PENDING_FOLLOW_REQUEST.name
        )

        /**
         * Holds each timestamp that loaded successfully, in the order first loaded and without
         * duplicates. toLoadResult derives previous keys from it.
         */
        private val timestamps = ArrayList<Long>()

        /**
         * Returning no refresh key makes a refresh fall back to the current time in loadSingle.
         */
        override fun getRefreshKey(state: PagingState<Long, Notification>): Long? = null

        // Pass the current timestamp to the loadFn and then record the next timestamp
        // returned by the server in order to workout the "timestamps" to use as NEXT and PREV keys
        override fun loadSingle(params: LoadParams<Long>): Single<LoadResult<Long, Notification>> {
            // The first load has no key, so it starts from now.
            val timestamp = params.key ?: System.currentTimeMillis()
            return webService.fetchNotifications(timestamp, option)
                .subscribeOn(Schedulers.io())
                .map { notificationResponseDTO ->
                    notificationResponseDTO.data.notifications.map {
                        mapper.mapItem(it, Unit)
                    } to notificationResponseDTO.data.nextTimestamp
                }
                .run {
                    // The filter receives the whole Single of the list and next-timestamp pair,
                    // and may transform or replace it before the key is recorded.
                    filter.filter(this)
                }
                .doOnSuccess { pair ->
                    if (!timestamps.contains(timestamp)) {
                        timestamps.add(timestamp)
                    }
                }
                .map { pair ->
                    val list = pair.first
                    val nextTimestampFromServer = pair.second
                    toLoadResult(list, nextTimestampFromServer, timestamp)
                }
                .onErrorReturn { LoadResult.Error(it) }
        }

        private fun toLoadResult(
            list: List<Notification>,
            nextTimestamp: Long?,
            timestamp: Long
        ): LoadResult<Long, Notification> {
            // The current timestamp was just recorded, so the index is found. For example, after
            // loads at 1000 and then 800, the list is [1000, 800]. The page for 800 gets prevKey
            // 1000, and the page for 1000 gets null.
            val index = timestamps.indexOf(timestamp)
            return LoadResult.Page(
                data = list,
                prevKey = if (index == 0) null else timestamps[index - 1],
                nextKey = nextTimestamp
            )
        }
    }

    sealed class NotificationServerFilter {
        enum class Param {
            PENDING_FOLLOW_REQUEST
        }

        enum class Key(val key: String) {
            INCLUDE("include"),
            EXCLUDE("exclude")
        }
    }

    companion object {
        private const val TAG = "NotificationDataSourceImpl"
    }
}
