/*
 * Notification list with a nullable nextTimestamp; Gson builds it via NotificationDTODeserializer.
 */
package com.ixmevel.callevel.notification.data

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(NotificationDTODeserializer::class)
data class NotificationResponse(val notifications: List<NotificationDTO>, val nextTimestamp: Long?)
