/*
 * Top level of the training tree: a title over plans, which hold series, then phases, then
 * workouts.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

data class TrainingDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("plans")
    val plans: List<TrainingPlanDto>
)
