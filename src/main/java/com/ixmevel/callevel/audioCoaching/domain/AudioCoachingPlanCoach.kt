/*
 * Domain model of a coach: name, description, image URL and Double timestamps.
 */
package com.ixmevel.callevel.audioCoaching.domain

data class AudioCoachingPlanCoach(
    val uuid: String,
    val name: String,
    val description: String,
    val imageUrl: String,
    val updatedAt: Double,
    val createdAt: Double
)
