/*
 * Holds one progress-achievement notification as plain fields plus an internalName, and turns it
 * into the domain Notification by handing itself to the DTO-to-domain mapper.
 */
package com.ixmevel.callevel.profile.myfirststeps.notifications

import com.ixmevel.callevel.notifications.data.dto.NotificationDTO
import com.ixmevel.callevel.notifications.domain.Notification

data class ProgressAchievementNotificationDTO(
    override val notificationId: String,
    override val notificationType: String,
    override val postTime: Long,
    override val viewedTime: Long?,
    override val status: String,
    val internalName: String
) : NotificationDTO {

    override fun mapToNotification(): Notification {
        // A new mapper is built on each call, and the extras argument is Unit, so nothing else
        // feeds the result.
        return ProgressAchievementNotificationDtoToDomainMapper().mapItem(this, Unit)
    }
}
