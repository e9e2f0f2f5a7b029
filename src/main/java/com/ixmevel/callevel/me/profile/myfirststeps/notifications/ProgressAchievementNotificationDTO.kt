package com.ixmevel.callevel.me.profile.myfirststeps.notifications

import com.ixmevel.callevel.notifications.data.dto.NotificationDTO
import com.ixmevel.callevel.notifications.domain.Notification

/**
 * Upon receiving the proper notification for the PROGRESS_ACHIEVEMENT type, the metadata will be transformed
 * to a ProgressAchievementNotificationDTO.
 * After that, it is easy to convert the DTO to domain object using [mapToNotification].
 * @see mapToNotification
 */
data class ProgressAchievementNotificationDTO(
    override val notificationId: String,
    override val notificationType: String,
    override val postTime: Long,
    override val viewedTime: Long?,
    override val status: String,
    val internalName: String,
) : NotificationDTO {
    /**
     * A new ProgressAchievementNotificationDtoToDomainMapper is built on every call, so each
     * conversion uses its own mapper instance.
     */
    override fun mapToNotification(): Notification =
        ProgressAchievementNotificationDtoToDomainMapper().mapItem(this, Unit)
}
