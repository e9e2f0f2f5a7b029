/*
 * Holds one information page as Gson reads it: title, language, share details, components and
 * floating CTAs.
 */
package com.ixmevel.callevel.infoPageData.deserializer.dto

import com.google.gson.annotations.SerializedName

/**
 * The annotations bind JSON keys to fields, renaming shareUrl to shareURL and floatingCtas to
 * floatingCtaDtos; only the two share fields are nullable.
 */
data class InformationPageDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("shareUrl")
    val shareURL: String?,
    @SerializedName("shareText")
    val shareText: String?,
    @SerializedName("language")
    val language: String,
    @SerializedName("internalName")
    val internalName: String,
    @SerializedName("components")
    val components: List<PageComponentDto>,
    @SerializedName("floatingCtas")
    val floatingCtaDtos: List<FloatingCtaDto>
)
