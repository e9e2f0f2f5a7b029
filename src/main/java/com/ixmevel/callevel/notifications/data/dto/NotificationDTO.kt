package com.ixmevel.callevel.notifications.data.dto

import com.ixmevel.callevel.notifications.domain.Notification

/**
 * A notification as the server sends it: the common fields in their raw form (the type and the
 * status as their names, times in epoch milliseconds). Each feature's DTO adds its own data and
 * maps itself to its [Notification].
 */
interface NotificationDTO {
    val notificationId: String
    val notificationType: String
    val postTime: Long
    val viewedTime: Long?
    val status: String

    fun mapToNotification(): Notification
}
