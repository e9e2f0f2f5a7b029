/*
 * Turns one downloaded plan DTO into the full group of entities stored for it: the plan row, each
 * phase paired with its workouts, and an optional one-off workout. mapItem converts difficulty and
 * workflow step before building the plan entity. It then passes each phase and its workouts
 * through the injected child mappers, keeping the DTO's list order. The child mappers default to
 * the concrete mappers in this package, but any Mapper with matching types can be passed in
 * instead.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingOneOffWorkoutDTO
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPhaseDTO
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPlanContentDTO
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingWorkoutContentDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingOneOffWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPhaseEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.data.entities.holders.AudioCoachingAllPlanContentEntityHolder
import com.ixmevel.callevel.audioCoaching.data.entities.holders.AudioCoachingPhaseWithWorkoutHolder
import com.ixmevel.callevel.audioCoaching.data.typeConverters.PlanDifficultyTypeConverter
import com.ixmevel.callevel.audioCoaching.data.typeConverters.WorkflowStepTypeConverter
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkflowStep
import com.ixmevel.callevel.core.util.Mapper

class AudioCoachingPlanDtoToEntityMapper(
    private val phaseDtoToEntityMapper: Mapper<AudioCoachingPhaseDTO, AudioCoachingPhaseEntity, Unit> = AudioCoachingPhaseDtoToEntityMapper(),
    private val workoutContentDtoToEntityMapper: Mapper<AudioCoachingWorkoutContentDTO, AudioCoachingWorkoutContentEntity, Unit> = AudioCoachingWorkoutContentDtoToEntityMapper(),
    private val oneOffWorkoutDtoToEntityMapper: Mapper<AudioCoachingOneOffWorkoutDTO, AudioCoachingOneOffWorkoutContentEntity, Unit> = AudioCoachingOneOffWorkoutDtoToEntityMapper()
) : Mapper<AudioCoachingPlanContentDTO, AudioCoachingAllPlanContentEntityHolder, Unit> {

    /**
     * Builds one holder per phase, in input order. Each holder's workouts come only from that
     * phase's own workouts list, so workouts stay with their phase. An empty phase list gives an
     * empty list.
     */
    private fun createPhaseHolderList(phases: List<AudioCoachingPhaseDTO>): List<AudioCoachingPhaseWithWorkoutHolder> {
        return phases.map { phase ->
            AudioCoachingPhaseWithWorkoutHolder(
                phase = phaseDtoToEntityMapper.mapItem(phase, Unit),
                workouts = getWorkoutsInPhase(phase.workouts)
            )
        }
    }

    /**
     * Difficulty and workflow step arrive already converted, so this step only copies DTO fields
     * into the entity.
     */
    private fun createPlanContentEntity(
        planContentDTO: AudioCoachingPlanContentDTO,
        planDifficulty: AudioCoachingPlanDifficulty,
        workflowStep: AudioCoachingWorkflowStep,
    ): AudioCoachingPlanContentEntity {
        return AudioCoachingPlanContentEntity(
            uuid = planContentDTO.uuid,
            internalName = planContentDTO.internalName,
            name = planContentDTO.name,
            categoryId = planContentDTO.categoryUUID,
            tagline = planContentDTO.tagline,
            description = planContentDTO.description,
            details = planContentDTO.details,
            outcome = planContentDTO.outcome ?: "",
            position = planContentDTO.position,
            heroImageUrl = planContentDTO.heroImageUrl,
            planArtUrl = planContentDTO.planArtUrl,
            planType = planContentDTO.planType,
            difficulty = planDifficulty,
            workflowStep = workflowStep,
            featured = planContentDTO.featured,
            featuredPosition = planContentDTO.featuredPosition,
            updatedAt = planContentDTO.updatedAt,
            createdAt = planContentDTO.createdAt
        )
    }

    /**
     * Maps each workout on its own and keeps the input order; an empty list gives an empty list.
     */
    private fun getWorkoutsInPhase(workouts: List<AudioCoachingWorkoutContentDTO>): List<AudioCoachingWorkoutContentEntity> {
        return workouts.map {
            workoutContentDtoToEntityMapper.mapItem(it, Unit)
        }
    }


    /**
     * Builds the plan entity, then the phase holders, then the one-off workout. None of these
     * three steps reads another's result.
     */
    override fun mapItem(item: AudioCoachingPlanContentDTO, extras: Unit): AudioCoachingAllPlanContentEntityHolder {
        val planContentEntity =
            createPlanContentEntity(
                planContentDTO = item,
                planDifficulty =  PlanDifficultyTypeConverter().fromString(item.difficulty),
                workflowStep = WorkflowStepTypeConverter().fromInt(item.workflowStep)
            )

        val phaseHolderList = createPhaseHolderList(item.phases)
        // When the plan has no one-off workout, the holder gets null instead of an entity.
        val oneOffWorkout = item.oneOffWorkout?.let { oneOffWorkoutDtoToEntityMapper.mapItem(it, Unit) }

        return AudioCoachingAllPlanContentEntityHolder(
            plan = planContentEntity,
            phases = phaseHolderList,
            oneOffWorkout = oneOffWorkout
        )
    }
}
