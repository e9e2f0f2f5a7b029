/*
 * Holds one coach's name, description and image URL plus two Double timestamps, with equality and
 * hashing spelled out field by field.
 */
package com.ixmevel.callevel.audioCoaching.data.dto

data class AudioCoachingPlanCoachDTO(
    val uuid: String?,
    val name: String?,
    val description: String?,
    val imageUrl: String?,
    val updatedAt: Double,
    val createdAt: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AudioCoachingPlanCoachDTO) {
            return false
        }

        val otherDTO: AudioCoachingPlanCoachDTO = other

        return uuid == otherDTO.uuid &&
                name == otherDTO.name &&
                description == otherDTO.description &&
                imageUrl == otherDTO.imageUrl &&
                updatedAt.compareTo(otherDTO.updatedAt) == 0 &&
                createdAt.compareTo(otherDTO.createdAt) == 0
    }

    override fun hashCode(): Int {
        // Each field folds in as result = 31 * result + hash, and a null field adds 0. The Int may
        // overflow and wrap, which changes only the spread of hash values, not whether equal
        // objects hash alike.
        var result: Int = uuid?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + createdAt.hashCode()
        return result
    }
}
