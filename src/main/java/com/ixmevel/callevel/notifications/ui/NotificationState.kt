package com.ixmevel.callevel.notifications.ui

import androidx.paging.PagingData

import com.ixmevel.callevel.notifications.domain.DisplayableNotification

/**
 * UI state for the notifications screen.
 *
 * @param [pagingData] Paged notification cells.
 */
data class NotificationState(
    val pagingData: PagingData<NotificationCell>,
    val followRequestList: List<DisplayableNotification>,
    val weeklyRecapList: List<DisplayableNotification>,
)
