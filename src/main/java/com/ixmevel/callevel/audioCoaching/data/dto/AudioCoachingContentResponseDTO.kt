package com.ixmevel.callevel.audioCoaching.data.dto

/**
 * Top level object returned from ALST plan content API.
 */
data class AudioCoachingContentResponseDTO(
    val syncTimestamp: Double = 0.0,
    val coaches : List<AudioCoachingPlanCoachDTO>? = null,
    val categories : List<AudioCoachingPlanCategoryDTO>? = null,
    val plans : List<AudioCoachingPlanContentDTO>? = null
)
