/*
 * Sealed hierarchy of module-internal transfer objects, one per item kind an association can hold,
 * so a when over AssociationItemDTO can be exhaustive without an else branch.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

internal sealed class AssociationItemDTO {

    data class InfoPageDTO(
        val internalName: String,
        val title: String,
        val image: String,
        val subtitle: String?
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
     * Carries only an id and a title, unlike the other variants, which all include an image.
     */
    data class CustomWorkoutDTO(
        val uuid: String,
        val title: String
    ) : AssociationItemDTO()

    /**
     * Start and finish times are Long values, progress is a Double, and the leaderboard nests only
     * an enabled flag.
     */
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

        data class LeaderboardDTO(
            val isEnabled: Boolean
        )
    }
}
