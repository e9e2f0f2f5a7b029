/*
 * Maps a category and its locale rows to a domain category. It copies the category fields and
 * turns each locale row into a Locale through the injected locale mapper.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCategoryLocaleEntity
import com.ixmevel.callevel.audioCoaching.data.entities.relations.CategoryWithLocales
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanCategory
import com.ixmevel.callevel.core.util.Mapper
import java.util.Locale

class AudioCoachingCategoryWithLocalesEntityToDomainMapper(
    private val localeEntityMapper: Mapper<
        AudioCoachingCategoryLocaleEntity, Locale, Unit
    > = AudioCoachingLocaleEntityMapper()
) : Mapper<CategoryWithLocales, AudioCoachingPlanCategory, Unit> {

    override fun mapItem(item: CategoryWithLocales, extras: Unit): AudioCoachingPlanCategory {
        return AudioCoachingPlanCategory(
            uuid = item.categoryEntity.uuid,
            categoryName = item.categoryEntity.categoryName,
            locales = convertLocaleEntitiesToDomain(
                item.locales.filter { it.categoryUUID == item.categoryEntity.uuid }
            ),
            position = item.categoryEntity.position,
            updatedAt = item.categoryEntity.updatedAt,
            createdAt = item.categoryEntity.createdAt
        )
    }

    private fun convertLocaleEntitiesToDomain(
        locales: List<AudioCoachingCategoryLocaleEntity>
    ): List<Locale> {
        return locales.map { localeEntityMapper.mapItem(it, Unit) }
    }
}
