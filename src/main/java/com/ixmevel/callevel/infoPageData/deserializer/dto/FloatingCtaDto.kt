/*
 * Models a floating call-to-action as a sealed family, so a `when` over it can cover every
 * variant.
 */
package com.ixmevel.callevel.infoPageData.deserializer.dto

import com.google.gson.annotations.JsonAdapter

/**
 * Gson hands reading and writing of every FloatingCtaDto, whatever its subtype, to
 * FloatingCTASerializer.
 */
@JsonAdapter(FloatingCTASerializer::class)
sealed class FloatingCtaDto {

    data class Primary(
        val title: String,
        val url: String
    ) : FloatingCtaDto()

    data class Secondary(
        val title: String,
        val url: String
    ) : FloatingCtaDto()

    // Fallback for CTA types that are not handled
    object UnsupportedCta : FloatingCtaDto()
}
