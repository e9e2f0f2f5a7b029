/*
 * Carries one video's url, type string and preview image url, each read by Gson from its
 * same-named JSON key.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

data class SeriesVideoDto(
    @SerializedName("url")
    val url: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("previewImageUrl")
    val previewImageUrl: String
)
