/*
 * Holds one plan category with its locales and sort position, with equals and hashCode written out
 * so the two Double timestamps are compared by Double.compareTo rather than primitive ==.
 */
package com.ixmevel.callevel.audioCoaching.data.dto

import java.util.Locale

data class AudioCoachingPlanCategoryDTO(
    val uuid: String?,
    val name: String?,
    val locales: List<Locale>?,
    val position: Int,
    val updatedAt: Double,
    val createdAt: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AudioCoachingPlanCategoryDTO) {
            return false
        }

        val otherDTO: AudioCoachingPlanCategoryDTO = other
        // compareTo treats NaN as equal to NaN and keeps 0.0 apart from -0.0, which matches
        // Double.hashCode below; locales compare element by element in order, so [en, fr] is not
        // equal to [fr, en].
        return uuid == otherDTO.uuid &&
                name == otherDTO.name &&
                locales == otherDTO.locales &&
                position == otherDTO.position &&
                updatedAt.compareTo(otherDTO.updatedAt) == 0 &&
                createdAt.compareTo(otherDTO.createdAt) == 0
    }

    override fun hashCode(): Int {
        var result: Int = uuid?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (locales?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + createdAt.hashCode()
        return result
    }
}
