/*
 * Describes one coaching plan: its texts, images, sort and featured positions, difficulty and
 * type, its nested phases and an optional one-off workout. equals compares all twenty fields and
 * hashCode folds in the same twenty, so objects that are equal always produce the same hash.
 */
package com.ixmevel.callevel.audioCoaching.data.dto

import com.google.gson.annotations.SerializedName

data class AudioCoachingPlanContentDTO(
    val uuid: String?,
    val internalName: String?,
    val name: String?,
    @SerializedName(value = "category")
    val categoryUUID: String?,
    val description: String?,
    val details: String?,
    val outcome: String?,
    val tagline: String?,
    val heroImageUrl: String?,
    val position: Int,
    val planArtUrl: String?,
    val difficulty: String?,
    val workflowStep: Int,
    val planType: String?,
    val phases: List<AudioCoachingPhaseDTO>?,
    val oneOffWorkout: AudioCoachingOneOffWorkoutDTO?,
    val featured: Boolean,
    val featuredPosition: Int,
    val updatedAt: Double,
    val createdAt: Double
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AudioCoachingPlanContentDTO) {
            return false
        }

        val otherDTO: AudioCoachingPlanContentDTO = other

        // phases and oneOffWorkout are compared with their own equals, so how deep this comparison
        // goes depends on those types. The phases list is checked in order, and a null list is not
        // equal to an empty one.
        return uuid == otherDTO.uuid &&
                internalName == otherDTO.internalName &&
                name == otherDTO.name &&
                categoryUUID == otherDTO.categoryUUID &&
                description == otherDTO.description &&
                 details == otherDTO.details &&
                outcome == otherDTO.outcome &&
                tagline == otherDTO.tagline &&
                heroImageUrl == otherDTO.heroImageUrl &&
                position == otherDTO.position &&
                planArtUrl == otherDTO.planArtUrl &&
                difficulty == otherDTO.difficulty &&
                workflowStep == otherDTO.workflowStep &&
                planType == otherDTO.planType &&
                phases == otherDTO.phases &&
                oneOffWorkout == otherDTO.oneOffWorkout &&
                featured == otherDTO.featured &&
                featuredPosition == otherDTO.featuredPosition &&
                updatedAt.compareTo(otherDTO.updatedAt) == 0 &&
                createdAt.compareTo(otherDTO.createdAt) == 0
    }

    override fun hashCode(): Int {
        var result: Int = uuid?.hashCode() ?: 0
        result = 31 * result + (internalName?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (categoryUUID?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        result = 31 * result + (outcome?.hashCode() ?: 0)
        result = 31 * result + (tagline?.hashCode() ?: 0)
        result = 31 * result + (heroImageUrl?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        result = 31 * result + (planArtUrl?.hashCode() ?: 0)
        result = 31 * result + (difficulty?.hashCode() ?: 0)
        result = 31 * result + workflowStep.hashCode()
        result = 31 * result + (planType?.hashCode() ?: 0)
        // A null phases list adds 0 while an empty list adds 1, in line with equals telling the
        // two apart.
        result = 31 * result + (phases?.hashCode() ?: 0)
        result = 31 * result + (oneOffWorkout?.hashCode() ?: 0)
        // featured adds 1 or 0 instead of Boolean.hashCode; equal objects still get the same
        // value, so the equals and hashCode contract holds.
        result = 31 * result + (if (featured) 1 else 0)
        result = 31 * result + featuredPosition.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + createdAt.hashCode()
        return result
    }
}
