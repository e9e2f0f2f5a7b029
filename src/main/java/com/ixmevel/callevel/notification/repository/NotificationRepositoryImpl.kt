package com.ixmevel.callevel.notification.repository

import androidx.paging.PagingData
import io.reactivex.Observable

/**
 * Both calls return the data source's streams unchanged, with no filtering or caching here.
 */
class NotificationRepositoryImpl(
    private val dataSource: NotificationDataSource
) : NotificationRepository {

    companion object {
        /**
         * Values are case-sensitive strings, and only CalleVelService is not all upper case.
         */
        const val CHANNEL_RK_SERVICE = "CalleVelService"
        const val CHANNEL_SOCIAL = "SOCIAL"
        const val CHANNEL_MISCELLANEOUS = "MISCELLANEOUS"
        const val CHANNEL_PROMOTIONAL = "PROMOTIONAL"
        const val CHANNEL_ENCOURAGEMENT = "ENCOURAGEMENT"
    }

    override fun fetchNotificationsUpdates(): Observable<PagingData<Notification>> {
        return dataSource.fetchNotificationsUpdates()
    }

    override fun fetchNotificationsFollowRequests() : Observable<List<Notification>> {
        return dataSource.fetchNotificationsFollowRequests()
    }
}
