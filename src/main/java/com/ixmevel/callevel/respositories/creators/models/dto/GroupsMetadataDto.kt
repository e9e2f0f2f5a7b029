package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

/**
 * This class is used to decode the Json
 */
data class GroupsMetadataDto(
    /**
     * Unique Identifier
     */
    @SerializedName("uuid")
    val uuid: String,

    /**
     * Title
     */
    @SerializedName("title")
    val title: String,

    /**
     * Image
     */
    @SerializedName("image")
    val image: String,

    /**
     * Join Page contents
     */
    @SerializedName("joinPage")
    val joinPage: JoinPageDto? = null
)
