/*
 * Converts a StreakNotificationDTO into a StreakNotification, parsing string ids into UUIDs, type
 * and status names into enums, and epoch-millisecond times into Dates.
 */
package com.ixmevel.callevel.streaks.notifications

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus
import com.ixmevel.callevel.streaks.data.StreakType

import java.util.Date
import java.util.UUID

class StreakNotificationDtoToDomainMapper : Mapper<StreakNotificationDTO, Notification, Unit> {
    override fun mapItem(item: StreakNotificationDTO, extras: Unit): Notification {
        val streak = item.streak
        // An id that is not a valid UUID or a name with no matching enum constant throws
        // IllegalArgumentException; a null viewedTime stays null.
        return StreakNotification(
            UUID.fromString(item.notificationId),
            NotificationType.valueOf(item.notificationType),
            item.viewedTime?.let { Date(it) },
            NotificationStatus.valueOf(item.status),
            Date(item.postTime),
            UUID.fromString(streak.streakUuid),
            StreakType.valueOf(streak.streakType)
        )
    }
}
