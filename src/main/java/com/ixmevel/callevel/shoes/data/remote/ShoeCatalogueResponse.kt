/*
 * Gson model for the catalogue JSON, holding its brands list, empty by default.
 */
package com.ixmevel.callevel.shoes.data.remote

import com.ixmevel.callevel.shoes.data.ShoeBrandEntity
import com.google.gson.annotations.SerializedName

data class ShoeCatalogueResponse(
    @SerializedName("brands")
    val brands: List<ShoeBrandEntity> = emptyList()
)
