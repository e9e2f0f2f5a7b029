/*
 * Adapts a NotificationDataSource to the domain NotificationRepository by passing both of its
 * streams through, and holds the notification channel name constants.
 */
package com.ixmevel.callevel.notification.repository


import com.ixmevel.callevel.notifications.repository.NotificationRepository
import androidx.paging.PagingData
import androidx.paging.map
import com.ixmevel.callevel.notifications.domain.Notification as DomainNotification
import io.reactivex.Observable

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

    override fun fetchNotificationsUpdates(): Observable<PagingData<DomainNotification>> {
        // Each paged item is cast to the domain type, so every item the source emits must be a
        // domain Notification or the cast throws when the page is consumed.
        return dataSource.fetchNotificationsUpdates().map { page -> page.map { it as DomainNotification } }
    }

    override fun fetchNotificationsFollowRequests() : Observable<List<DomainNotification>> {
        return dataSource.fetchNotificationsFollowRequests().map { it }
    }
}
