/*
 * Immutable presentation model of a whole training plan, whose series hold phases, which in turn
 * hold workouts.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class CreatorTrainingPlan(
        val uuid: String,
        val name: String,
        val imageUrl: String,
        val description: String,
        val shortDescription: String,
        val planDifficulty: CreatorTrainingPlanDifficulty,
        val series: List<CreatorTrainingSeries>
)
