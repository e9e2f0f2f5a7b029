/*
 * Builds the domain plan content from a stored plan and its related rows by combining three
 * results: a plan type from one mapper, a category from another, and featured info worked out
 * here. Both mappers are passed into the constructor with default instances, so callers can swap
 * them. The remaining fields are copied straight from the plan content row.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.AllPlanContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.CategoryWithLocales
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCategory
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanFeaturedInfo
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType

/**
 * Class used to map [AllPlanContent] to a [GuidedWorkoutsPlanContent].
 */
class GuidedWorkoutsAllPlanContentToDomainMapper(
    private val allPlanContentToPlanTypeMapper: Mapper<AllPlanContent, GuidedWorkoutsPlanType, Unit> = GuidedWorkoutsAllPlanContentToPlanTypeMapper(),
    private val categoryEntityToDomainMapper: Mapper<CategoryWithLocales, GuidedWorkoutsPlanCategory, Unit> = GuidedWorkoutsCategoryWithLocalesEntityToDomainMapper()
) : Mapper<AllPlanContent, GuidedWorkoutsPlanContent, Unit> {

    override fun mapItem(item: AllPlanContent, extras: Unit): GuidedWorkoutsPlanContent {
        // Hands the whole item to the plan type mapper, which chooses between a one-off workout
        // and a list of phases.
        val internalType = allPlanContentToPlanTypeMapper.mapItem(item, Unit)
        // Only the category relation is passed on, and that mapper drops any locale rows that
        // belong to other categories.
        val category = categoryEntityToDomainMapper.mapItem(item.category, Unit)
        val featuredInfo = getFeaturedInfo(item)

        // Every field keeps its name from the entity.
        return GuidedWorkoutsPlanContent(
            uuid = item.planContent.uuid,
            internalName = item.planContent.internalName,
            name = item.planContent.name,
            tagLine = item.planContent.tagLine,
            category = category,
            description = item.planContent.description,
            details = item.planContent.details,
            outcome = item.planContent.outcome,
            position = item.planContent.position,
            heroImage = item.planContent.heroImage,
            planArt = item.planContent.planArt,
            difficulty = item.planContent.difficulty,
            workflowStep = item.planContent.workflowStep,
            planType = internalType,
            featuredInfo = featuredInfo,
            updatedAt = item.planContent.updatedAt,
            createdAt = item.planContent.createdAt,
        )
    }

    /**
     * A featured plan carries its stored featured position. A plan that is not featured becomes
     * the single NotFeatured value, and its featured position is ignored.
     */
    private fun getFeaturedInfo(content: AllPlanContent): GuidedWorkoutsPlanFeaturedInfo {
        return if (content.planContent.featured) {
            GuidedWorkoutsPlanFeaturedInfo.Featured(
                position = content.planContent.featuredPosition
            )
        } else {
            GuidedWorkoutsPlanFeaturedInfo.NotFeatured
        }
    }
}
