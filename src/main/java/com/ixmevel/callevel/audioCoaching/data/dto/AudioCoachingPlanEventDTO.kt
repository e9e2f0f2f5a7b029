/*
 * Records one action taken on a plan and links it to that plan by planUuid. Every field, the
 * timestamps included, is a non-null String, so equality here is plain text comparison.
 */
package com.ixmevel.callevel.audioCoaching.data.dto

data class AudioCoachingPlanEventDTO(
    val uuid: String,
    val planUuid: String,
    val action: String,
    val actionTime: String,
    val updatedAt: String,
    val createdAt: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AudioCoachingPlanEventDTO) {
            return false
        }

        val otherDTO: AudioCoachingPlanEventDTO = other

        // actionTime, updatedAt and createdAt are compared as raw strings, so the same instant
        // written in two different formats does not count as equal.
        return uuid == otherDTO.uuid &&
                planUuid == otherDTO.planUuid &&
                action == otherDTO.action &&
                actionTime == otherDTO.actionTime &&
                updatedAt == otherDTO.updatedAt &&
                createdAt == otherDTO.createdAt
    }

    override fun hashCode(): Int {
        var result: Int = uuid?.hashCode() ?: 0
        result = 31 * result + (planUuid?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (actionTime?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        return result
    }
}
