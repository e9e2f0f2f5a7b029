/*
 * Converts a progress-achievement notification DTO into a domain Notification. It parses the
 * string id as a UUID, reads the type and status strings as enum constants by exact name, and
 * turns the timestamps into millisecond-based Dates.
 */
package com.ixmevel.callevel.me.profile.myfirststeps.notifications

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import java.util.Date
import java.util.UUID

class ProgressAchievementNotificationDtoToDomainMapper : Mapper<ProgressAchievementNotificationDTO, Notification, Unit> {
    override fun mapItem(item: ProgressAchievementNotificationDTO, extras: Unit): Notification {
        return ProgressAchievementNotification(
            notificationId = UUID.fromString(item.notificationId),
            notificationType = NotificationType.valueOf(item.notificationType),
            viewedTime = item.viewedTime?.let { Date(it.toLong()) },
            status = NotificationStatus.valueOf(item.status),
            postTime = Date(item.postTime),
            internalName = item.internalName
        )
    }
}
