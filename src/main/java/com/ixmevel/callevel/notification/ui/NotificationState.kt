package com.ixmevel.callevel.notification.ui


import com.ixmevel.callevel.notifications.domain.DisplayableNotification
import androidx.paging.PagingData

/**
 * Data class that defines the state of the Notification UI
 *
 * @param pagingData The [PagingData] of the current notifications that are displayed
 * @param followRequestList The list of [DisplayableNotification]s that are all active follow requests
 */
data class NotificationState(
    val pagingData: PagingData<NotificationCell>,
    val followRequestList: List<DisplayableNotification>
)
