/*
 * Unviewed-count response; Gson fills it through NotificationUnviewedCountDeserializer, not field
 * reflection.
 */
package com.ixmevel.callevel.notification.data

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(NotificationUnviewedCountDeserializer::class)
data class UnviewedNotificationResponseDTO(val data: UnviewedResponseDTO, val resultCode: Int)
