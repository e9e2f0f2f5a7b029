/*
 * Gson model of a creator's about block; name and avatar have non-null types, while description,
 * info page id and welcome page may be null.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

internal data class CreatorAboutDto(
    @SerializedName("name")
    val name: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("infoPage")
    val infoPage: String? = null,
    @SerializedName("welcomePage")
    val welcomePage: WelcomePageDto? = null
)
