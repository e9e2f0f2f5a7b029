/*
 * Holds a race's uuid, title and image string, which Gson reads from JSON keys of the same names.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

data class RacesMetadataDto(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("image")
    val image: String
)
