/*
 * Turns a metadata JSON object into a MetadataModel by reading status, timestamp and an errors
 * object, with each entry becoming an ErrorModel in map order.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MetadataModelDeserializer : JsonDeserializer<MetadataModel> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MetadataModel {
        if (json != null) {
            // If status or timestamp is missing, the lookup gives null and this call throws.
            val status = json.asJsonObject["status"].asInt
            val timestamp = json.asJsonObject["timestamp"].asString

            // errors must be a JSON object, not an array. For example, {"name":{...},"age":{...}}
            // gives two ErrorModel items, and {} gives an empty list.
            val errorsJson = json.asJsonObject["errors"].asJsonObject
            val errorList = mutableListOf<ErrorModel>()

            for (entry in errorsJson.entrySet()) {
                val errorKey = entry.key
                val errorDescriptionJson = entry.value.asJsonObject
                errorList.add(ErrorModel(errorKey, errorDescriptionJson))
            }

            return MetadataModel(status, timestamp, errorList)
        } else {
            throw Exception("Json element is null")
        }
    }
}
