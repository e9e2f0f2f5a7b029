/*
 * Turns a delete-announcement response into RGDeleteAnnouncementResponseDTO, taking resultCode
 * when present and announcementUuid from the "data" object. Any failure inside is logged via
 * LogUtil. That case, a null element and a missing "data" key all end in the same generic
 * Exception.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RGDeleteAnnouncementDataDTO
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RGDeleteAnnouncementResponseDTO
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class RunningGroupsDeleteAnnouncementResponseDTODeserializer : JsonDeserializer<RGDeleteAnnouncementResponseDTO> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RGDeleteAnnouncementResponseDTO {
        try {
            json?.let { jsonElement ->
                val jsonObject = jsonElement.asJsonObject
                if (jsonObject != null) {
                    // A missing resultCode falls back to WebServiceResult.UnknownError.resultCode
                    // instead of failing, so a body with data but no code still deserializes.
                    val resultCode =
                        if (jsonObject.has("resultCode")) jsonObject["resultCode"].asInt else WebServiceResult.UnknownError.resultCode

                    // Without a data object there is nothing to return, so control drops to the
                    // throw below.
                    if (jsonObject.has("data")){
                        val dataObject = jsonObject["data"].asJsonObject
                        val dtoData = RGDeleteAnnouncementDataDTO(dataObject["announcementUuid"].asString)

                        return RGDeleteAnnouncementResponseDTO(dtoData, resultCode)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e("RunningGroupDeleteAnnouncementDataDeserializer", e)
        }

        throw Exception("Error deserializing delete announcement response")
    }
}
