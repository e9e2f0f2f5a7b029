/*
 * Gson deserializer for the unviewed-count response. It reads data.unviewed and the top-level
 * resultCode as ints and packs them into UnviewedNotificationResponseDTO. The @JsonAdapter
 * annotation on that class routes Gson here.
 */
package com.ixmevel.callevel.notification.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class NotificationUnviewedCountDeserializer : JsonDeserializer<UnviewedNotificationResponseDTO> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): UnviewedNotificationResponseDTO {

        if (json == null) {
            throw Exception("Json element is null")
        }

        // A missing data or unviewed key throws here rather than defaulting to zero.
        val unviewedCount = json.asJsonObject.get("data").asJsonObject.get("unviewed").asInt
        val resultCode = json.asJsonObject.get("resultCode").asInt

        return UnviewedNotificationResponseDTO(
            UnviewedResponseDTO(unviewedCount),
            resultCode
        )
    }
}
