/*
 * One phase within a series, giving a uuid and name to the workout list Gson fills from
 * "workouts".
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

data class TrainingPhaseDto(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("workouts")
    val workouts: List<TrainingWorkoutDto>
)
