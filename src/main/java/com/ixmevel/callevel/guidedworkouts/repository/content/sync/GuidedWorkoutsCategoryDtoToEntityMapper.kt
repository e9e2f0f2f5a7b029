/*
 * Turns a plan category DTO into a holder that pairs the category entity with one locale entity
 * for each language listed in the DTO. No outside context is needed, so extras is Unit.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanCategoryDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCategoryLocaleEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.CategoryWithLocaleEntityHolder

class GuidedWorkoutsCategoryDtoToEntityMapper : Mapper<GuidedWorkoutsPlanCategoryDTO, CategoryWithLocaleEntityHolder, Unit> {
    override fun mapItem(item: GuidedWorkoutsPlanCategoryDTO, extras: Unit): CategoryWithLocaleEntityHolder {
        return CategoryWithLocaleEntityHolder(
            categoryEntity = GuidedWorkoutsCategoryEntity(
                uuid = item.uuid,
                categoryName = item.name,
                position = item.position,
                updatedAt = item.updatedAt,
                createdAt = item.createdAt
            ),
            locales = item.locales.map {
                // Each locale row points back to its category through the category's uuid. An
                // empty locales list gives a holder with no locale rows, and a language listed
                // twice gives two identical rows.
                GuidedWorkoutsCategoryLocaleEntity(
                    locale = it.language,
                    categoryUUID = item.uuid
                )
            }
        )
    }
}
