/*
 * Loads notifications page by page, keyed by timestamps, with pending follow requests excluded on
 * the server. Each load calls the web service on the IO scheduler, maps DTOs to notifications,
 * records the requested timestamp, and returns a page whose previous key comes from that record.
 * Failures become error results.
 */
package com.ixmevel.callevel.notifications.network.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import com.ixmevel.callevel.notifications.api.NotificationsApi
import com.ixmevel.callevel.notifications.domain.Notification
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Handles talking to the network (paging.. duh) and getting all of the historical notifications.
 */
class NotificationsPagingSource(private val webService: NotificationsApi) : RxPagingSource<Long, Notification>() {

    /**
     * Filtering out [NotificationDTO]s before hitting the endpoint.
     * Currently we are only hiding notifications for pending follow requests
     */
    private val option = mapOf(NotificationServerFilter.Key.EXCLUDE.key to NotificationServerFilter.Param.PENDING_FOLLOW_REQUEST.name)

    /**
     * Timestamps in the order of their first successful load, shared across loads to derive each
     * page's prevKey.
     */
    private val timestamps = ArrayList<Long>()

    override fun getRefreshKey(state: PagingState<Long, Notification>): Long? {
        // With no refresh key, a refresh starts again from the current time.
        return null
    }

    override fun loadSingle(params: LoadParams<Long>): Single<LoadResult<Long, Notification>> {
        val timestamp = params.key ?: System.currentTimeMillis()
        return webService.fetchNotifications(timestamp, option)
            .subscribeOn(Schedulers.io())
            .map {
                    notification -> notification.data.notifications.map { it.mapToNotification() } to notification.data.nextTimestamp
            }.doOnSuccess {
                // Skips duplicates so that a reloaded timestamp keeps its first position for the
                // prevKey lookup.
                if(timestamps.contains(timestamp).not()) {
                    timestamps.add(timestamp)
                }
            }
            .map { toLoadResult(it.first, it.second, timestamp) }
            .onErrorReturn { LoadResult.Error(it) }
    }

    private fun toLoadResult(
        data: List<Notification>,
        timestamp: Long?,
        currentTimestamp: Long
    ): LoadResult<Long, Notification> {
        // Example: with recorded timestamps [t1, t2] and current t2, index is 1 and prevKey is t1;
        // index 0 gives null.
        val index = timestamps.indexOf(currentTimestamp)
        return LoadResult.Page(
            data = data,
            prevKey = if (index == 0) null else timestamps[index - 1],
            nextKey = timestamp
        )
    }
}
