/*
 * Gson deserializer that reads only the pictureId string into UploadPhotoGroupEventDTO.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class UploadPhotoGroupEventDeserializer: JsonDeserializer<UploadPhotoGroupEventDTO> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?,
                             context: JsonDeserializationContext?): UploadPhotoGroupEventDTO {
        if(json == null) throw Exception("Json element is null")
        // Other fields are ignored. A missing pictureId throws NullPointerException, and
        // non-object input throws IllegalStateException.
        val pictureId = json.asJsonObject.get("pictureId").asString

        return UploadPhotoGroupEventDTO(pictureId)
    }
}
