/*
 * Turns a service JSON reply into an AvailableVirtualEventRKServiceResponse, logging parse
 * failures instead of throwing them. deserialize takes the result code from an "error" object or
 * from a top-level "resultCode". It hands any "availableEvents" array to
 * buildAvailableEventsFromJson, which builds one event per JSON object and drops entries that
 * fail. extractOptionalDatesFromJson reads the two optional registration dates, which are then
 * scaled by 1000.
 */
package com.ixmevel.callevel.virtualraces.service

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.AvailableVirtualEvent
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

private const val TAG = "AvailableVirtualEventRKServiceResponseDeserializer"

internal class AvailableVirtualEventRKServiceResponseDeserializer : JsonDeserializer<AvailableVirtualEventRKServiceResponse> {
    override fun deserialize(
        jsonElement: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): AvailableVirtualEventRKServiceResponse {
        // The result code starts as the unknown-error code, so a null element, a non-object
        // element or an exception before any code is read all give UnknownError with an empty
        // list.
        var resultCode: Number = WebServiceResult.UnknownError.resultCode
        val availableVirtualEvents = ArrayList<AvailableVirtualEvent>()
        jsonElement?.apply {
            try {
                asJsonObject?.apply {
                    // When an "error" object is present, only its code is used and
                    // "availableEvents" is never read, so an error reply gives an empty list. An
                    // error object without "code" keeps the unknown-error code.
                    if (has("error")) {
                        val errorObject = getAsJsonObject("error")
                        if (errorObject.has("code")) {
                            resultCode = errorObject.get("code").asInt
                        }
                    } else {
                        // A reply with no "error" and no "resultCode" keeps the unknown-error
                        // code, even if its events parse.
                        if (has("resultCode")) {
                            resultCode = get("resultCode").asInt
                        }
                        if (has("availableEvents")) {
                            val eventsElement = get("availableEvents")
                            // A non-array events value is logged and leaves the list empty, rather
                            // than failing the whole response.
                            if (eventsElement.isJsonArray) {
                                val eventsArray = eventsElement.asJsonArray
                                val list = buildAvailableEventsFromJson(eventsArray)
                                availableVirtualEvents.addAll(list)
                            } else {
                                LogUtil.e(TAG, "Events json object is not array: $eventsElement")
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                // Exceptions such as asJsonObject on a primitive or asInt on a non-numeric code
                // end up here. The list and code keep whatever was set before the throw, so a
                // result code read before a later failure is still returned.
                LogUtil.e(TAG, "Exception thrown deserializing json", ex)
            }
        }

        return AvailableVirtualEventRKServiceResponse(availableVirtualEvents, resultCode.toInt())
    }

    private fun buildAvailableEventsFromJson(eventsArray: JsonArray): List<AvailableVirtualEvent> {
        // filterIsInstance silently drops array entries that are not objects, such as strings,
        // numbers or nulls, before mapping.
        return eventsArray.filterIsInstance<JsonObject>()
                .mapNotNull { jsonEventObject ->
                    try {
                        AvailableVirtualEvent(
                            uuid = jsonEventObject.get("externalEventUuid").asString,
                            name = jsonEventObject.get("name").asString,
                            logo = jsonEventObject.get("logo").asString,
                            primaryColor = jsonEventObject.get("primaryColor").asString,
                            registrationUrl = jsonEventObject.get("registrationUrl").asString,
                            registrationStartDate = extractOptionalDatesFromJson(jsonEventObject, "registrationStartDate")?.times(1000),
                            registrationEndDate = extractOptionalDatesFromJson(jsonEventObject, "registrationEndDate")?.times(1000)
                        )
                    } catch (exception: Exception) {
                        LogUtil.e(TAG, "Exception thrown deserializing AvailableVirtualEvent $jsonEventObject", exception)
                        null
                    }
                }
    }

    private fun extractOptionalDatesFromJson(jsonObject: JsonObject, fieldName: String): Long? {
        // An absent key and an explicit JSON null both return null. Other non-numeric values make
        // asLong throw, which the caller's catch turns into a dropped event.
        if (jsonObject.has(fieldName) && !jsonObject.get(fieldName).isJsonNull) {
            return jsonObject.get(fieldName).asLong
        }

        return null
    }
}
