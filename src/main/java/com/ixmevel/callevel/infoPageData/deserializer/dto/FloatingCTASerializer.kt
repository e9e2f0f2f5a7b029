package com.ixmevel.callevel.infoPageData.deserializer.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a floating CTA by its "type": "primary" or "secondary" (any case) with its title and url;
 * any other type, or a CTA without title or url, becomes UnsupportedCta.
 */
class FloatingCTASerializer : JsonDeserializer<FloatingCtaDto> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FloatingCtaDto {
        val cta = json.takeIf { it.isJsonObject }?.asJsonObject ?: return FloatingCtaDto.UnsupportedCta
        val title = cta.get("title")?.takeIf { it.isJsonPrimitive }?.asString
        val url = cta.get("url")?.takeIf { it.isJsonPrimitive }?.asString
        if (title == null || url == null) {
            return FloatingCtaDto.UnsupportedCta
        }
        return when (cta.get("type")?.takeIf { it.isJsonPrimitive }?.asString?.lowercase()) {
            "primary" -> FloatingCtaDto.Primary(title, url)
            "secondary" -> FloatingCtaDto.Secondary(title, url)
            else -> FloatingCtaDto.UnsupportedCta
        }
    }
}
