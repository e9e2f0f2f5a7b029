package com.ixmevel.callevel.loyalty.notification.birthday

import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import java.util.Date
import java.util.UUID

/**
 * The inbox item that tells the user that the birthday card is there.
 */
data class BirthdayNotification(
    override val uuid: UUID,
    override val type: NotificationType,
    override val viewed: Date?,
    override val status: NotificationStatus,
    override val time: Date
) : Notification {
    override fun copy(newViewed: Date): BirthdayNotification = copy(viewed = newViewed)
}
