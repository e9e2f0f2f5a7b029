/*
 * Carries the five common notification fields and turns them into a BirthdayNotification.
 */
package com.ixmevel.callevel.loyalty.notification.birthday

import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.data.dto.NotificationDTO
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import java.util.Date
import java.util.UUID

/**
 * A birthday card notification carries only the common fields.
 */
data class BirthdayNotificationDTO(
    override val notificationId: String,
    override val notificationType: String,
    override val postTime: Long,
    override val viewedTime: Long?,
    override val status: String
) : NotificationDTO {
    /**
     * UUID.fromString and the two valueOf calls throw IllegalArgumentException for a malformed id
     * or an unknown type or status name. Times are epoch milliseconds, and a null viewedTime gives
     * an unviewed notification.
     */
    override fun mapToNotification(): Notification = BirthdayNotification(
        UUID.fromString(notificationId),
        NotificationType.valueOf(notificationType),
        viewedTime?.let { Date(it) },
        NotificationStatus.valueOf(status),
        Date(postTime)
    )
}
