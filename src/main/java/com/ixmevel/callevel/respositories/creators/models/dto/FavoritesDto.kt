package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

/**
 * This class is used to decode the Json
 */
data class FavoritesDto(
    /**
     * Title
     */
    @SerializedName("title")
    val title: String,

    /**
     * Entries to the different Information Pages
     */
    @SerializedName("products")
    val products: List<FavoritesInfoPage>
)
