package com.ixmevel.callevel.notifications.network.response

import com.ixmevel.callevel.notifications.data.dto.NotificationDTO
import com.ixmevel.callevel.notifications.network.deserializer.NotificationsResponseDeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * Used for deserializing the paged [NotificationDTO]s
 * Contains data: [Data] which contains the [NotificationDTO]s and the next timestamp (page) to query for
 */
@JsonAdapter(NotificationsResponseDeserializer::class)
data class NotificationsResponse(val data: Data, val resultCode: Int) {
    /**
     * [nextTimestamp] will be used to query the next page of data
     */
    data class Data(val notifications: List<NotificationDTO>, val nextTimestamp: Long?)
}
