/*
 * Domain-facing contract exposing notification updates as paged data and follow-request
 * notifications as a list stream.
 */
package com.ixmevel.callevel.notifications.repository

import com.ixmevel.callevel.notifications.domain.Notification
import androidx.paging.PagingData
import io.reactivex.Observable

interface NotificationRepository {
    fun fetchNotificationsUpdates(): Observable<PagingData<Notification>>
    fun fetchNotificationsFollowRequests(): Observable<List<Notification>>
}
