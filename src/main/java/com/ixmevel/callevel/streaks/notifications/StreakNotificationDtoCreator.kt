/*
 * Builds a StreakNotificationDTO from the common notification fields plus a nested "streakData"
 * Bundle in the extras, and yields null when that Bundle is absent.
 */
package com.ixmevel.callevel.streaks.notifications

import android.os.Bundle

import com.ixmevel.callevel.notifications.data.dto.NotificationDtoCreator

/**
 * This class is responsible for creating StreakNotificationDto object
 */
class StreakNotificationDtoCreator : NotificationDtoCreator<StreakNotificationDTO> {
    override fun createDto(
        notificationId: String,
        notificationType: String,
        postTime: Long,
        viewedTime: Long?,
        status: String,
        extraData: Bundle?
    ): StreakNotificationDTO? {
        // extract streak data from Bundle and build StreakNotificationDto object
        val streakBundle = extraData?.getBundle("streakData")
        // Null extras and extras without "streakData" both reach this check as null, so no DTO is
        // made.
        if (streakBundle != null) {
            // A missing key gives an empty string here, which the domain mapper later rejects when
            // it parses the UUID or type name.
            val streakUuid = streakBundle.getString("streakUuid", "")
            val streakType = streakBundle.getString("streakType", "")
            val streakData = StreakNotificationDTO.Streak(streakUuid, streakType)

            return StreakNotificationDTO(
                notificationId = notificationId,
                notificationType = notificationType,
                postTime = postTime,
                viewedTime = viewedTime,
                status = status,
                streak = streakData
            )
        }
        return null
    }
}
