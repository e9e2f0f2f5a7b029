/*
 * Converts a progress-achievement DTO into the domain ProgressAchievementNotification by parsing
 * its string and epoch fields into typed values.
 */
package com.ixmevel.callevel.profile.myfirststeps.notifications

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.domain.Notification
import com.ixmevel.callevel.notifications.domain.NotificationStatus

import java.util.Date
import java.util.UUID

class ProgressAchievementNotificationDtoToDomainMapper :
    Mapper<ProgressAchievementNotificationDTO, Notification, Unit> {

    /**
     * Throws if notificationId is not a UUID string, or if notificationType or status does not
     * exactly match an enum constant name, because valueOf is case-sensitive.
     */
    override fun mapItem(item: ProgressAchievementNotificationDTO, extras: Unit): Notification {
        return with(item) {
            // Both times are read as epoch milliseconds, and a null viewedTime stays null.
            ProgressAchievementNotification(
                UUID.fromString(notificationId),
                NotificationType.valueOf(notificationType),
                viewedTime?.let { time -> Date(time) },
                NotificationStatus.valueOf(status),
                Date(postTime),
                internalName
            )
        }
    }
}
