/*
 * Gson model of one creator as the API sends it, nesting the about, favourites, races, challenges,
 * groups and training blocks that getAsCreator turns into a Creator.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

internal data class CreatorPayloadDto(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("internalName")
    val internalName: String,
    @SerializedName("about")
    val about: CreatorAboutDto,
    @SerializedName("favourites")
    val favorites: FavoritesDto? = null,
    @SerializedName("races")
    val races: List<RacesMetadataDto>? = emptyList<RacesMetadataDto>(),
    @SerializedName("challenges")
    val challenges: ChallengesMetadataDto? = null,
    @SerializedName("groups")
    val groups: List<GroupsMetadataDto>? = null,
    @SerializedName("training")
    val training: TrainingDto?,
)
