/*
 * Gson model of one challenge entry; the JSON key id fills the uuid property, and the other keys
 * match the property names.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

internal data class ChallengeDescriptionDto(
    @SerializedName("id")
    val uuid: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("image")
    val image: String,
)
