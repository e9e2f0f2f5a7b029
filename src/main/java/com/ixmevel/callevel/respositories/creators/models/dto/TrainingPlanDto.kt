/*
 * One plan inside a training, with a uuid, name, image url, long and short descriptions, and a
 * difficulty kept as a raw string.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

/**
 * The series list is the next level down, and each series holds its phases.
 */
data class TrainingPlanDto(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("shortDescription")
    val shortDescription: String,
    @SerializedName("planDifficulty")
    val planDifficulty: String,
    @SerializedName("series")
    val series: List<TrainingSeriesDto>
)
