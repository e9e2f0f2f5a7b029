/*
 * Converts one stored plan record into the domain plan content. Most fields are copied straight
 * from the record's plan row. The category is built by one injected mapper from the record's
 * category alone. The plan type is built by the other injected mapper, which gets the whole record
 * because it needs the one-off workout and phase relations. Both mappers default to their concrete
 * implementations, so callers can construct this class with no arguments.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.data.entities.relations.AllPlanContent
import com.ixmevel.callevel.audioCoaching.data.entities.relations.CategoryWithLocales
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanCategory
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanContent
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanFeaturedInfo
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanType
import com.ixmevel.callevel.core.util.Mapper

class AudioCoachingAllPlanContentToDomainMapper(
    private val allPlanContentToPlanTypeMapper: Mapper<
        AllPlanContent, AudioCoachingPlanType, Unit
    > = AudioCoachingAllPlanContentToPlanTypeMapper(),
    private val categoryEntityToDomainMapper: Mapper<
        CategoryWithLocales, AudioCoachingPlanCategory, Unit
    > = AudioCoachingCategoryWithLocalesEntityToDomainMapper()
) : Mapper<AllPlanContent, AudioCoachingPlanContent, Unit> {

    /**
     * Extras is Unit and unused; the result depends only on the record and the two mappers.
     */
    override fun mapItem(item: AllPlanContent, extras: Unit): AudioCoachingPlanContent {
        return AudioCoachingPlanContent(
            uuid = item.planContent.uuid,
            internalName = item.planContent.internalName,
            name = item.planContent.name,
            tagLine = item.planContent.tagLine,
            category = categoryEntityToDomainMapper.mapItem(item.category, Unit),
            description = item.planContent.description,
            details = item.planContent.details,
            outcome = item.planContent.outcome,
            position = item.planContent.position,
            heroImage = item.planContent.heroImage,
            planArt = item.planContent.planArt,
            difficulty = item.planContent.difficulty,
            workflowStep = item.planContent.workflowStep,
            planType = allPlanContentToPlanTypeMapper.mapItem(item, Unit),
            featuredInfo = getFeaturedInfo(item),
            updatedAt = item.planContent.updatedAt,
            createdAt = item.planContent.createdAt

        )
    }

    /**
     * The position is read only when featured is true. For example, featured = true with
     * featuredPosition = 3 gives Featured(3), while featured = false gives NotFeatured and ignores
     * any stored position.
     */
    private fun getFeaturedInfo(content: AllPlanContent): AudioCoachingPlanFeaturedInfo {
        return if (content.planContent.featured) {
            AudioCoachingPlanFeaturedInfo.Featured(
                content.planContent.featuredPosition
            )
        } else {
            AudioCoachingPlanFeaturedInfo.NotFeatured
        }
    }
}
