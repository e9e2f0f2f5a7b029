/*
 * Describes one workout within a phase: its coach, text, length, activity type, order and audio
 * URL. equals and hashCode are spelled out over all ten fields.
 */
package com.ixmevel.callevel.audioCoaching.data.dto

data class AudioCoachingWorkoutContentDTO(
    val uuid: String,
    val phase: String,
    val coach: String?,
    val name: String?,
    val description: String?,
    val length: Long,
    val requiresGo: Boolean,
    val activityType: String?,
    val position: Int,
    val audioUrl: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AudioCoachingWorkoutContentDTO) {
            return false
        }

        val otherDTO: AudioCoachingWorkoutContentDTO = other

        // All ten fields must match. A nullable field such as coach or description equals only
        // another null in the same field.
        return uuid == otherDTO.uuid &&
                phase == otherDTO.phase &&
                coach == otherDTO.coach &&
                name == otherDTO.name &&
                description == otherDTO.description &&
                length == otherDTO.length &&
                requiresGo == otherDTO.requiresGo &&
                activityType == otherDTO.activityType &&
                position == otherDTO.position &&
                audioUrl == otherDTO.audioUrl
    }

    override fun hashCode(): Int {
        var result: Int = uuid?.hashCode() ?: 0
        result = 31 * result + (phase?.hashCode() ?: 0)
        result = 31 * result + (coach?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        // length is a Long. Long.hashCode XORs its high and low 32 bits together, so values above
        // the Int range still change the hash.
        result = 31 * result + length.hashCode()
        // requiresGo adds 1 or 0 instead of Boolean.hashCode, which still keeps equal objects
        // hashing alike.
        result = 31 * result + (if (requiresGo) 1 else 0)
        result = 31 * result + (activityType?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        result = 31 * result + (audioUrl?.hashCode() ?: 0)
        return result
    }
}
