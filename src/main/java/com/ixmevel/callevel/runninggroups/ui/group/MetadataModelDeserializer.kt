/*
 * Gson deserializer that builds MetadataModel from a JSON object whose errors field is itself an
 * object keyed by error name; each entry becomes one ErrorModel.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MetadataModelDeserializer: JsonDeserializer<MetadataModel> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MetadataModel {

        if(json == null) throw Exception("Json element is null")

        // If status, timestamp or errors is missing, get returns null and the accessor throws
        // NullPointerException. errors must be an object, not an array.
        val status = json.asJsonObject.get("status").asInt
        val timeStamp = json.asJsonObject.get("timestamp").asString
        val errors = json.asJsonObject.get("errors").asJsonObject

        val errorList = ArrayList<ErrorModel>()

        // Keeps the JSON entry order: {"a":{...},"b":{...}} yields a then b. Every value must be
        // an object, or asJsonObject throws.
        errors.entrySet().forEach {entry ->
            val key = entry.key
            val jsonObject = entry.value.asJsonObject
            val model = ErrorModel(key, jsonObject)
            errorList.add(model)
        }

        return MetadataModel(status, timeStamp, errorList)
    }
}
