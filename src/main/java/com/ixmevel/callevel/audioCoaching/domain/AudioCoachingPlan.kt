/*
 * Domain model that bundles a plan's content, its action status and its workouts.
 */
package com.ixmevel.callevel.audioCoaching.domain

data class AudioCoachingPlan(
    val content: AudioCoachingPlanContent,
    val actionStatus: AudioCoachingPlanActionStatus,
    val workouts: List<AudioCoachingWorkout>
)
