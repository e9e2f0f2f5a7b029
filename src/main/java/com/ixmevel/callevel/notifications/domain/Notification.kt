package com.ixmevel.callevel.notifications.domain

import com.ixmevel.callevel.notifications.data.NotificationType
import java.util.Date
import java.util.UUID

/**
 * One item of the notifications inbox. Each feature (likes, streaks, achievements, loyalty, ...)
 * gives its own implementation and registers its DTO creator, mapper and click handler for its
 * [NotificationType] with NotificationsModule.
 */
interface Notification {
    val uuid: UUID
    val type: NotificationType
    val viewed: Date?
    val status: NotificationStatus
    val time: Date

    /**
     * A copy of this notification with only [viewed] replaced.
     */
    fun copy(newViewed: Date): Notification
}
