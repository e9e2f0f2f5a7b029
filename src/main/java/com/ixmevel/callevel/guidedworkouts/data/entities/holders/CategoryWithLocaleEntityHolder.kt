/*
 * Groups one category entity with its category locale entities in a single value.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities.holders

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity

/**
 * Equality compares the category and the whole locale list.
 */
data class CategoryWithLocaleEntityHolder(
    val categoryEntity: GuidedWorkoutsCategoryEntity,
    val locales: List<GuidedWorkoutsCategoryLocaleEntity>
)
