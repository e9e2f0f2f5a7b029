/*
 * Builds a RunningGroupsDeleteEventResponseDTO from Gson JSON by reading an optional result code
 * and a required data object.
 */
package com.ixmevel.callevel.runningGroups.data.dto

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class DeleteEventResponseDTODeserializer : JsonDeserializer<RunningGroupsDeleteEventResponseDTO> {
    override fun deserialize(jsonElement: JsonElement?, type: Type?, jdc: JsonDeserializationContext?):
            RunningGroupsDeleteEventResponseDTO {
        try {
            val jsonObject = jsonElement?.asJsonObject
            jsonObject?.let {
                // A missing resultCode falls back to the unknown-error code, so only the data
                // object decides whether parsing succeeds.
                val resultCode: Int = if (jsonObject.has("resultCode")) {
                    jsonObject["resultCode"].asInt
                } else {
                    WebServiceResult.UnknownError.resultCode
                }

                // With no data object, or with a null or non-object element, control falls through
                // to the throw below, so callers never get a partial DTO.
                if (jsonObject.has("data")) {
                    val data = jsonObject["data"].asJsonObject
                    // A missing field yields null from the lookup, so asString fails and the catch
                    // logs the error before the generic throw.
                    val eventUuid = data["eventUuid"].asString
                    val privacyLevel = data["privacyLevel"].asString
                    val dataDTO = DeleteEventDataDTO(eventUuid, privacyLevel)

                    return RunningGroupsDeleteEventResponseDTO(dataDTO, resultCode)
                }
            }

        } catch (e: Exception) {
            LogUtil.e("DeleteEventResponseDTODeserializer", e)
        }
        throw Exception("Error deserializing delete event response")
    }
}
