/*
 * Converts external link JSON into a YouTube or Blog ExternalLinksDto and back, and throws
 * JSONException for any other type. Decoding logs the whole object at error level, and encoding
 * logs the requested type.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.ixmevel.callevel.logging.log.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Locale
import org.json.JSONException

/**
 * This class is used to decode and "build" the proper ExternalLinksDto type
 */
class ExternalLinksDtoDeserializer() : JsonDeserializer<ExternalLinksDto>,
    JsonSerializer<ExternalLinksDto> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ExternalLinksDto {
        val jObject: JsonObject = json.asJsonObject
        LogUtil.e("JSON-","Decoding $jObject")

        // A missing "type" key fails at once, while a missing title or url only fails later, on
        // the !! in the chosen branch.
        val type = jObject["type"] ?: throw JSONException("Type not found")
        val title = jObject["title"]
        val url = jObject["url"]

        // The value is upper-cased only for matching: "YouTube" matches "YOUTUBE", but the stored
        // type keeps "YouTube".
        return when (type.asString.uppercase(Locale.ROOT)) {
            "YOUTUBE" -> ExternalLinksDto.YouTube(
                type = type.asString,
                title = title!!.asString,
                url = url!!.asString
            )
            "BLOG" -> ExternalLinksDto.Blog(
                type = type.asString,
                title = title!!.asString,
                url = url!!.asString
            )
            else -> throw JSONException("Type ${type.asString} not supported")
        }
    }

    override fun serialize(
        src: ExternalLinksDto,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        LogUtil.e("JSON-","Type is of $typeOfSrc")
        // Any subtype besides YouTube and Blog throws instead of being written.
        val clazz = when (src) {
            is ExternalLinksDto.YouTube -> ExternalLinksDto.YouTube::class.java
            is ExternalLinksDto.Blog -> ExternalLinksDto.Blog::class.java
            else -> throw JSONException("Element not supported")
        }

        // A plain Gson serializes the concrete class, so its own fields are written without
        // calling back into this adapter.
        return Gson().toJsonTree(src, clazz)
    }
}
