/*
 * Pairs a guided-workout category row with all of its locale rows.
 */
package com.ixmevel.callevel.guidedworkouts.data.entities.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity

/**
 * Room loads locales as every GuidedWorkoutsCategoryLocaleEntity whose categoryIdentifier equals
 * the embedded category's categoryIdentifier, and it infers the entity type from the list element.
 */
data class CategoryWithLocales (
    @Embedded
    val categoryEntity: GuidedWorkoutsCategoryEntity,

    @Relation(
        parentColumn = "categoryIdentifier",
        entityColumn = "categoryIdentifier"
    )
    val locales: List<GuidedWorkoutsCategoryLocaleEntity>

    )
