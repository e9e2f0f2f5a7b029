/*
 * Room relation result joining one category row with its locale rows, matched on category_uuid in
 * both tables.
 */
package com.ixmevel.callevel.audioCoaching.data.entities.holders

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryLocaleEntity

/**
 * Room loads locales in a separate query, so a category without locale rows gets an empty list.
 */
data class CategoryWithLocaleEntityHolder(
    @Embedded
    val categoryEntity: AudioCoachingCategoryEntity,
    @Relation(
        parentColumn = "category_uuid",
        entityColumn = "category_uuid"
    )
    val locales: List<AudioCoachingCategoryLocaleEntity>
)
