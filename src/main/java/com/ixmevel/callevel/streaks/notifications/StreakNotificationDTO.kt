/*
 * Carries a streak notification's raw fields, with its streak id and type kept as strings, and
 * turns itself into a domain Notification through StreakNotificationDtoToDomainMapper.
 */
package com.ixmevel.callevel.streaks.notifications

import com.ixmevel.callevel.notifications.data.dto.NotificationDTO
import com.ixmevel.callevel.notifications.domain.Notification

/**
 * Notification DTO class for streak notifications
 */
data class StreakNotificationDTO(
    override val notificationId: String,
    override val notificationType: String,
    override val postTime: Long,
    override val viewedTime: Long?,
    override val status: String,
    val streak: Streak
) : NotificationDTO {

    data class Streak(
        val streakUuid: String,
        val streakType: String // StreakType name
    )

    /**
     * A new mapper is built on each call, and malformed ids or names make it throw.
     */
    override fun mapToNotification(): Notification = StreakNotificationDtoToDomainMapper().mapItem(this, Unit)

}
