/*
 * Domain model of a named phase that holds its workouts and a position.
 */
package com.ixmevel.callevel.audioCoaching.domain

data class AudioCoachingPhase(
    val uuid: String,
    val workouts: List<AudioCoachingWorkoutContent>,
    val name: String,
    val position: Int
)
