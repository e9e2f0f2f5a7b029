/*
 * Gson model of the challenges section of a creator payload: a title, a subtitle and a nullable
 * list of challenge entries.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

internal data class ChallengesMetadataDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("challenges")
    val challenges: List<ChallengeDescriptionDto>? = emptyList<ChallengeDescriptionDto>()
)
