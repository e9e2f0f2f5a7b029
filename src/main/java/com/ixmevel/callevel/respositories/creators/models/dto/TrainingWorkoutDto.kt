/*
 * Models a creator's training workout as a closed set of cases: none, a guided workout, an
 * external link or a custom interval plan. The annotation makes Gson read this type through
 * CreatorTrainingWorkoutDtoDeserializer instead of by reflection, so that class decides which case
 * a JSON object becomes.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(CreatorTrainingWorkoutDtoDeserializer::class)
sealed class TrainingWorkoutDto {
    /**
     * None is a singleton case that carries no fields.
     */
    object None : TrainingWorkoutDto()
    data class GuidedWorkout(
        val uuid: String,
        val type: String = "GW",
        val name: String,
        val subtitle: String,
        val imageUrl: String,
        val description: String,
        val guidedWorkoutInternalPlanName: String,
        val guidedWorkoutUuid: String,
    ): TrainingWorkoutDto()

    data class External(
        val uuid: String,
        val type: String = "EXTERNAL",
        val name: String,
        val subtitle: String,
        val imageUrl: String,
        val description: String,
        val url: String,
    ): TrainingWorkoutDto()

    data class Custom(
        val uuid: String,
        val type: String = "CUSTOM",
        val name: String,
        val subtitle: String,
        val imageUrl: String,
        val description: String,
        val warmup: String,
        val intervals: String,
        val repetitions: Int,
        val cooldown: String,
    ): TrainingWorkoutDto()
}
