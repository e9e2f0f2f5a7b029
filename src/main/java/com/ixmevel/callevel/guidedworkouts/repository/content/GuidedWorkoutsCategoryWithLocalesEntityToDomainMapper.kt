/*
 * Maps a stored category and its locale rows into the domain category. Each matching locale row
 * becomes a Locale through an injected locale mapper, and the other category fields are copied.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.CategoryWithLocales
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCategory
import java.util.Locale

/**
 * Class used to map [CategoryWithLocales] to a [GuidedWorkoutsPlanCategory].
 */
class GuidedWorkoutsCategoryWithLocalesEntityToDomainMapper(
    private val localeEntityMapper: Mapper<GuidedWorkoutsCategoryLocaleEntity, Locale, Unit> = GuidedWorkoutsLocaleEntityMapper(),
) : Mapper<CategoryWithLocales, GuidedWorkoutsPlanCategory, Unit> {

    override fun mapItem(item: CategoryWithLocales, extras: Unit): GuidedWorkoutsPlanCategory {
        // Locale rows whose category UUID differs from this category's UUID are dropped, so only
        // this category's locales reach the domain object, in their original order.
        val categoryLocales = item.locales.filter { it.categoryUUID == item.categoryEntity.uuid }
        val mappedCategoryLocales = convertLocaleEntitiesToDomain(categoryLocales)
        return GuidedWorkoutsPlanCategory(
            uuid = item.categoryEntity.uuid,
            categoryName = item.categoryEntity.categoryName,
            locales = mappedCategoryLocales,
            position = item.categoryEntity.position,
            updatedAt = item.categoryEntity.updatedAt,
            createdAt = item.categoryEntity.createdAt
        )
    }

    /**
     * Maps each row one to one and keeps the order; an empty list gives an empty list.
     */
    private fun convertLocaleEntitiesToDomain(localeEntities: List<GuidedWorkoutsCategoryLocaleEntity>): List<Locale> {
        return localeEntities.map {
            localeEntityMapper.mapItem(it, Unit)
        }
    }
}
