package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

/**
 * This class is used to decode the Json
 */
data class JoinPageDto(
    /**
     * Hero Image
     */
    @SerializedName("heroImage")
    val heroImage: String,

    /**
     * Title
     */
    @SerializedName("title")
    val title: String,

    /**
     * Body
     */
    @SerializedName("body")
    val body: String
)
