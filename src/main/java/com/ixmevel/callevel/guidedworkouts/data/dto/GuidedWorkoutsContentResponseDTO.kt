/*
 * Carries a content sync response: a sync timestamp plus lists of coaches, categories and plans.
 */
package com.ixmevel.callevel.guidedworkouts.data.dto

import com.ixmevel.callevel.guidedWorkouts.repository.content.sync.GuidedWorkoutsContentResponseDTODeserializer
import com.google.gson.annotations.JsonAdapter

/**
 * Gson decodes this type through the named deserializer rather than its default reflective
 * mapping.
 */
@JsonAdapter(GuidedWorkoutsContentResponseDTODeserializer::class)
data class GuidedWorkoutsContentResponseDTO(
    val syncTimestamp: Double,
    val coaches: List<GuidedWorkoutsPlanCoachDTO>,
    val categories: List<GuidedWorkoutsPlanCategoryDTO>,
    val plans: List<GuidedWorkoutsPlanContentDTO>
)
