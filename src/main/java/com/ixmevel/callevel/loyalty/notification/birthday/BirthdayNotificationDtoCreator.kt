/*
 * Builds the birthday notification DTO from the common notification fields.
 */
package com.ixmevel.callevel.loyalty.notification.birthday

import android.os.Bundle
import com.ixmevel.callevel.notifications.data.dto.NotificationDtoCreator

class BirthdayNotificationDtoCreator : NotificationDtoCreator<BirthdayNotificationDTO> {
    /**
     * extraData is ignored, because a birthday notification has no payload beyond the common
     * fields.
     */
    override fun createDto(
        notificationId: String,
        notificationType: String,
        postTime: Long,
        viewedTime: Long?,
        status: String,
        extraData: Bundle?
    ): BirthdayNotificationDTO = BirthdayNotificationDTO(notificationId, notificationType, postTime, viewedTime, status)
}
