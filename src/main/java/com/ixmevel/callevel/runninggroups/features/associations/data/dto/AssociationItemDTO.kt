/*
 * Models the kinds of item an association collection can hold as a sealed hierarchy, so a when
 * expression over AssociationItemDTO can be exhaustive without an else branch.
 */
package com.ixmevel.callevel.runninggroups.features.associations.data.dto

sealed class AssociationItemDTO {

    data class ChallengeDTO(
        val challengeId: String,
        val title: String,
        val startTime: Long,
        val finishTime: Long,
        val image: String,
        val status: String,
        val progress: Double,
        val memberParticipantCount: Int,
        val iconImage: String,
        val leaderboard: LeaderboardDTO
    ) : AssociationItemDTO() {
        /**
         * The nested class keeps the leaderboard flag with its challenge; it holds only whether
         * the leaderboard is enabled.
         */
        data class LeaderboardDTO(
            val isEnabled: Boolean
        )
    }

    data class CustomWorkoutDTO(
        val uuid: String,
        val title: String
    ) : AssociationItemDTO()

    data class GuidedWorkoutsDTO(
        val uuid: String,
        val internalName: String,
        val title: String,
        val image: String,
        val subtitle: String?,
        val status: String
    ) : AssociationItemDTO()

    /**
     * Like GuidedWorkoutsDTO, only the subtitle is nullable; the other fields are required
     * strings.
     */
    data class InfoPageDTO(
        val internalName: String,
        val title: String,
        val image: String,
        val subtitle: String?
    ) : AssociationItemDTO()
}
