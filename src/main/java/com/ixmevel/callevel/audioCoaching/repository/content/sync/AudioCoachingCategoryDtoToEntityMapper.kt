/*
 * Turns a category DTO from the sync response into a holder that pairs the category entity with
 * one locale entity for each language the DTO lists.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPlanCategoryDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryLocaleEntity
import com.ixmevel.callevel.audioCoaching.data.entities.holders.CategoryWithLocaleEntityHolder
import com.ixmevel.callevel.core.util.Mapper

/**
 * Maps [AudioCoachingPlanCategoryDTO] to [CategoryWithLocaleEntityHolder]
 * Minor Mapper class
 */
class AudioCoachingCategoryDtoToEntityMapper : Mapper<AudioCoachingPlanCategoryDTO, CategoryWithLocaleEntityHolder, Unit> {

    override fun mapItem(item: AudioCoachingPlanCategoryDTO, extras: Unit): CategoryWithLocaleEntityHolder {
        // Each locale entity reuses the category's uuid as its link to the category; for example,
        // locales "en" and "de" give two locale entities that both carry that uuid, and an empty
        // list gives no locales.
        val locales = item.locales.map {
            return@map AudioCoachingCategoryLocaleEntity(language = it.language, uuid = item.uuid)
        }
        // Name, position and both timestamps are copied as received, with no conversion.
        return CategoryWithLocaleEntityHolder(
            categoryEntity = AudioCoachingCategoryEntity(
                uuid = item.uuid,
                name = item.name,
                position = item.position,
                updatedAt = item.updatedAt,
                createdAt = item.createdAt
            ),
            categoryLocales = locales
        )
    }
}
