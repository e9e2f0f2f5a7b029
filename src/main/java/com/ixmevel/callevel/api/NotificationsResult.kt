/*
 * Gson builds this response through the attached Deserializer, which reads the "notifications"
 * array into a list of old_Notification and the "syncTimestamp" number into a Date, then passes
 * the whole JSON object to finishDeserialization. The companion's list parser is shared and turns
 * any failure on a single item into a JsonParseException for the whole response.
 */
package com.ixmevel.callevel.api

import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.notification.old_Notification
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type
import java.util.Date

/**
 * A container class for the result of the notifications web service endpoint.
 */
@JsonAdapter(NotificationsResult.Deserializer::class)
class NotificationsResult : WebServiceResponse() {

    /**
     * The private setters mean the nested Deserializer is the only code here that fills these
     * fields.
     */
    var notificationList: List<old_Notification> = mutableListOf()
        private set
    var serverSyncTime: Date? = null
        private set

    companion object {
        @Throws(JsonParseException::class)
        fun deserializeNotificationList(serializedNotificationList: JsonArray): List<old_Notification> {

            val notifications: MutableList<old_Notification> = mutableListOf()
            try {
                for (serializedNotif in serializedNotificationList) {
                    // Each element must be a JSON object. A non-object element, or a failure
                    // inside fromApiJson, ends the loop, so one bad item discards the whole list.
                    notifications.add(old_Notification.fromApiJson(serializedNotif.asJsonObject))
                }
            } catch (e: Exception) {
                throw JsonParseException("Could not parse response.", e)
            }
            return notifications
        }
    }

    class Deserializer : JsonDeserializer<NotificationsResult> {

        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): NotificationsResult {
            val result = NotificationsResult()

            val jsonObj: JsonObject = json.asJsonObject

            result.notificationList =
                deserializeNotificationList(jsonObj.getAsJsonArray("notifications"))

            // The number is taken as milliseconds since the epoch, because that is what Date(long)
            // expects.
            result.serverSyncTime = Date(jsonObj.get("syncTimestamp").asLong)

            result.finishDeserialization(jsonObj)

            return result
        }
    }
}
