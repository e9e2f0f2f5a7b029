/*
 * Brand record filled by Gson; @Keep stops shrinking from renaming the fields that reflection
 * fills.
 */
package com.ixmevel.callevel.shoes.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShoeBrandEntity(
    @SerializedName("brand")
    val name: String,

    @SerializedName("models")
    val models: List<String>,
)
