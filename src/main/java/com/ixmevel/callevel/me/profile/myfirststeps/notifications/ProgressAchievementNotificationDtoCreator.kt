/*
 * Builds a progress-achievement DTO from a notification payload. It reads internalName from a
 * nested "achievementData" bundle and returns null when that name cannot be read, so no DTO is
 * produced.
 */
package com.ixmevel.callevel.me.profile.myfirststeps.notifications

import android.os.Bundle
import com.ixmevel.callevel.notifications.data.dto.NotificationDtoCreator

/**
 * The DTO Creator is required to create a ProgressAchievementNotificationDTO from the data in the notification payload.
 */
class ProgressAchievementNotificationDtoCreator : NotificationDtoCreator<ProgressAchievementNotificationDTO> {
    override fun createDto(
        notificationId: String,
        notificationType: String,
        postTime: Long,
        viewedTime: Long?,
        status: String,
        extraData: Bundle?,
    ): ProgressAchievementNotificationDTO? {
        val achievementData = extraData?.getBundle("achievementData")
        // Because of the "" default, a present achievementData bundle without the key gives an
        // empty name rather than null. Null arises only when extraData or the nested bundle is
        // missing.
        val internalName = achievementData?.getString("internalName", "")

        return if (internalName != null) {
            ProgressAchievementNotificationDTO(
                notificationId = notificationId,
                notificationType = notificationType,
                postTime = postTime,
                viewedTime = viewedTime,
                status = status,
                internalName = internalName
            )
        } else {
            null
        }
    }
}
