/*
 * Holds a welcome page's hero image, title and body, each read by Gson from the JSON key of the
 * same name.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

data class WelcomePageDto(
    @SerializedName("heroImage")
    val heroImage: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("body")
    val body: String
)
