/*
 * Immutable presentation model for one phase of a training series, holding its workouts in order.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class CreatorTrainingPhase(
    val uuid: String,
    val name: String,
    val workouts: List<CreatorTrainingWorkout>,
)
