/*
 * Builds an UploadPhotoGroupEventDTO from a JSON object by reading its pictureId string.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class UploadPhotoGroupEventDeserializer : JsonDeserializer<UploadPhotoGroupEventDTO> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): UploadPhotoGroupEventDTO {
        if (json != null) {
            // Throws if pictureId is missing or the element is not an object; all other fields are
            // ignored.
            val pictureId = json.asJsonObject["pictureId"].asString
            return UploadPhotoGroupEventDTO(pictureId)
        } else {
            throw Exception("Json element is null")
        }
    }
}
