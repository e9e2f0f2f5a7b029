/*
 * Models a creator's external link as a sealed set of variants, each carrying a type tag, title
 * and URL.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson hands decoding of this type to the named adapter class instead of its reflective field
 * mapping.
 */
@JsonAdapter(ExternalLinksDtoDeserializer::class)
sealed class ExternalLinksDto {

    data class YouTube(
        @SerializedName("type")
        val type: String = "YOUTUBE",
        @SerializedName("title")
        val title: String,
        @SerializedName("url")
        val url: String
    ) : ExternalLinksDto()

    data class Blog(
        @SerializedName("type")
        val type: String = "BLOG",
        @SerializedName("title")
        val title: String,
        @SerializedName("url")
        val url: String
    ) : ExternalLinksDto()
}
