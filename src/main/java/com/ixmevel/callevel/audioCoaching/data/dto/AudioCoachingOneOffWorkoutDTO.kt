package com.ixmevel.callevel.audioCoaching.data.dto

/**
 * One-off ALST workout response data.
 */
data class AudioCoachingOneOffWorkoutDTO(
    val uuid: String,
    val plan: String,
    val coach: String,
    val length: Long,
    val audioUrl: String,
    val requiresGo: Boolean,
    val activityType: String
)
