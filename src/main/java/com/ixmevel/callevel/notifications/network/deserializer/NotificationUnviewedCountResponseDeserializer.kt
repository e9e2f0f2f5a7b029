/*
 * Gson deserializer that reads the unviewed notification count and the result code from the
 * server's reply into an UnviewedNotificationResponse.
 */
package com.ixmevel.callevel.notifications.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.ixmevel.callevel.notifications.network.response.UnviewedNotificationResponse
import java.lang.reflect.Type

/**
 * Reads {"data":{"unviewed":3},"resultCode":0}. A missing key or a non-numeric value throws.
 */
class NotificationUnviewedCountResponseDeserializer : JsonDeserializer<UnviewedNotificationResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): UnviewedNotificationResponse {
        // A null element fails here with a plain Exception instead of yielding a null response.
        if (json == null) {
            throw Exception("Json element is null")
        }
        // With the sample reply in the class comment, this gives 3 and the next line gives 0.
        val unviewedCount = json.asJsonObject.get("data").asJsonObject.get("unviewed").asInt
        val resultCode = json.asJsonObject.get("resultCode").asInt
        return UnviewedNotificationResponse(UnviewedNotificationResponse.Data(unviewedCount), resultCode)
    }
}
