/*
 * Contract for a source that emits notification updates as paged data and follow requests as a
 * list.
 */
package com.ixmevel.callevel.notification.repository

import androidx.paging.PagingData
import io.reactivex.Observable

interface NotificationDataSource {
    fun fetchNotificationsUpdates(): Observable<PagingData<Notification>>
    fun fetchNotificationsFollowRequests(): Observable<List<Notification>>
}
