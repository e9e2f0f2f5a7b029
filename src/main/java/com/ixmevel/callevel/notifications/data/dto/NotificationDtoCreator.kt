package com.ixmevel.callevel.notifications.data.dto

import android.os.Bundle

/**
 * Builds a feature's [NotificationDTO] from the common fields and the feature data that the
 * response deserializer collected in [extraData]; null when that data is missing.
 */
interface NotificationDtoCreator<T : NotificationDTO> {
    fun createDto(
        notificationId: String,
        notificationType: String,
        postTime: Long,
        viewedTime: Long?,
        status: String,
        extraData: Bundle?
    ): T?
}
