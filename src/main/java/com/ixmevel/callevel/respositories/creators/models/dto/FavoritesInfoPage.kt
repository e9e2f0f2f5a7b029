package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

/**
 * This class represents the different useful data for the FavoritesInfoPage
 */
data class FavoritesInfoPage(
    /**
     * The internal name to identify the info page
     */
    @SerializedName("infoPage")
    val infoPage: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("subtitle")
    val subtitle: String,

    @SerializedName("heroImage")
    val heroImage: String
)
