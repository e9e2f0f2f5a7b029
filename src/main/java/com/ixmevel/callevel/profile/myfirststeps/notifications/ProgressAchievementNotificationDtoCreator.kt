/*
 * Builds a progress-achievement DTO from the shared notification fields, taking internalName from
 * a bundle nested inside the extras Bundle.
 */
package com.ixmevel.callevel.profile.myfirststeps.notifications

import android.os.Bundle

import com.ixmevel.callevel.notifications.data.dto.NotificationDtoCreator

class ProgressAchievementNotificationDtoCreator : NotificationDtoCreator<ProgressAchievementNotificationDTO> {
    override fun createDto(
        notificationId: String,
        notificationType: String,
        postTime: Long,
        viewedTime: Long?,
        status: String,
        extraData: Bundle?
    ): ProgressAchievementNotificationDTO? {
        // Returns null when extraData is null or holds no "achievementData" bundle, so no DTO
        // exists without that data; a missing or null internalName inside it becomes the empty
        // string.
        return extraData?.getBundle("achievementData")?.let { achievementData ->
            ProgressAchievementNotificationDTO(
                notificationId = notificationId,
                notificationType = notificationType,
                postTime = postTime,
                viewedTime = viewedTime,
                status = status,
                internalName = achievementData.getString("internalName", "")
            )
        }
    }
}
