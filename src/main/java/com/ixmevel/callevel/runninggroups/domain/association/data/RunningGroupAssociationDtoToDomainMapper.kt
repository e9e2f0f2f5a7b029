/*
 * Turns each parsed association collection into the domain model that matches its type string,
 * copying the shared header fields and converting each item into its domain item. The type string
 * and every item status are turned into enum values with valueOf. Guided workout ids are turned
 * into UUIDs. Each item is cast to the item DTO that matches the collection's type. The DTO
 * deserializer builds only matching items and drops entries whose type is unknown, so input from
 * it passes these conversions. Any other mismatch throws instead of being skipped.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.runningGroups.domain.association.ChallengeStatus
import com.ixmevel.callevel.runningGroups.domain.association.RGGuidedWorkoutStatus
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociationType
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupChallenge
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupChallenges
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupCustomWorkouts
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupGuidedWorkouts
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupInfoPage
import java.util.UUID

internal class RunningGroupAssociationDtoToDomainMapper : Mapper<AssociationDTO, RunningGroupAssociation, Unit> {

    override fun mapItem(item: AssociationDTO, extras: Unit): RunningGroupAssociation {
        // valueOf throws IllegalArgumentException for a name that isn't a
        // RunningGroupAssociationType constant, and nothing here catches it, so an unknown type
        // fails the whole mapping call rather than dropping one collection.
        return when (RunningGroupAssociationType.valueOf(item.type)) {
            // Every branch copies associationCollectionUuid, title, subtitle and priority the same
            // way; only the item list and the domain subtype differ.
            RunningGroupAssociationType.CHALLENGES -> RunningGroupChallenges(
                associationCollectionUuid = item.associationCollectionUuid,
                title = item.title,
                subTitle = item.subtitle,
                priority = item.priority,
                challenges = item.associations.map {
                    // The cast smart-casts it for the rest of the lambda; an item of another DTO
                    // subtype throws ClassCastException here.
                    it as AssociationItemDTO.ChallengeDTO
                    // The status string must name a ChallengeStatus constant or valueOf throws;
                    // the leaderboard flag arrives already defaulted to true by the deserializer
                    // when the JSON left it out.
                    RunningGroupChallenge(
                        challengeId = it.challengeId,
                        title = it.title,
                        startTime = it.startTime,
                        finishTime = it.finishTime,
                        image = it.image,
                        status = ChallengeStatus.valueOf(it.status),
                        progress = it.progress,
                        memberParticipantCount = it.memberParticipantCount,
                        iconImage = it.iconImage,
                        leaderboard = RunningGroupChallenge.Leaderboard(
                            isEnabled = it.leaderboard.isEnabled
                        )
                    )
                }
            )
            // Only uuid and title survive for custom workouts; the list keeps the order of
            // item.associations.
            RunningGroupAssociationType.CUSTOM_WORKOUTS -> RunningGroupCustomWorkouts(
                associationCollectionUuid = item.associationCollectionUuid,
                title = item.title,
                subTitle = item.subtitle,
                priority = item.priority,
                customWorkouts = item.associations.map {
                    it as AssociationItemDTO.CustomWorkoutDTO
                    RunningGroupCustomWorkouts.WorkoutMetadata(
                        uuid = it.uuid,
                        title = it.title
                    )
                }
            )
            RunningGroupAssociationType.GUIDED_WORKOUTS -> RunningGroupGuidedWorkouts(
                associationCollectionUuid = item.associationCollectionUuid,
                title = item.title,
                subTitle = item.subtitle,
                priority = item.priority,
                guidedWorkouts = item.associations.map {
                    it as AssociationItemDTO.GuidedWorkoutsDTO
                    // UUID.fromString throws IllegalArgumentException when uuid isn't a valid UUID
                    // string, and RGGuidedWorkoutStatus.valueOf throws the same way for an unknown
                    // status.
                    RunningGroupGuidedWorkouts.GuidedWorkout(
                        planUuid = UUID.fromString(it.uuid),
                        internalName = it.internalName,
                        title = it.title,
                        image = it.image,
                        subtitle = it.subtitle,
                        status = RGGuidedWorkoutStatus.valueOf(it.status),
                    )
                }
            )
            // Info pages carry no status, so this branch has no enum conversion that can fail.
            RunningGroupAssociationType.INFO_PAGES -> RunningGroupInfoPage(
                associationCollectionUuid = item.associationCollectionUuid,
                title = item.title,
                subTitle = item.subtitle,
                priority = item.priority,
                infoPages = item.associations.map {
                    it as AssociationItemDTO.InfoPageDTO
                    RunningGroupInfoPage.InfoPage(
                        internalName = it.internalName,
                        title = it.title,
                        image = it.image,
                        subtitle = it.subtitle
                    )
                }
            )
        }
    }
}
