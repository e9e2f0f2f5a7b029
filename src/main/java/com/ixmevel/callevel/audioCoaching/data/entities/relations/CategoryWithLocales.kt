/*
 * Joins a category entity to its list of locale entities, which may be empty, and AllPlanContent
 * holds one of these as its category.
 */
package com.ixmevel.callevel.audioCoaching.data.entities.relations

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryLocaleEntity

data class CategoryWithLocales(
    val categoryEntity: AudioCoachingCategoryEntity,
    val locales: List<AudioCoachingCategoryLocaleEntity>
)
