/*
 * Turns one downloaded plan DTO into a tree of storage entities. The tree holds the plan row, each
 * phase with its workouts, each workout with its audio cues and interval sets, and an optional
 * one-off workout. mapItem walks the DTO from the top down. Each level passes its own uuid to the
 * child mapper as the extras argument, so workout cues and interval sets are keyed to the workout
 * uuid. The sub-mappers are constructor parameters with default instances, so callers can pass in
 * others.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.AudioCueDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsOneOffWorkoutDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPhaseDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanContentDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsWorkoutContentDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.IntervalSetDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsAllPlanContentEntityHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsOneOffWorkoutAllContentHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsPhaseWithWorkoutHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsWorkoutAllContentHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalSetWithAllContent
import com.ixmevel.callevel.guidedWorkouts.data.typeConverters.PlanDifficultyTypeConverter
import com.ixmevel.callevel.guidedWorkouts.data.typeConverters.WorkflowStepTypeConverter
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkflowStep

/**
 * Hands phase, workout, one-off, audio cue and interval set mapping to the five injected mappers.
 * The third Mapper type argument is the extras given to mapItem: Unit where no parent key is
 * needed, and String where the child needs its parent uuid.
 */
@Suppress("LongParameterList")
class GuidedWorkoutsPlanDtoToEntityMapper(
    private val phaseDtoToEntityMapper: Mapper<GuidedWorkoutsPhaseDTO, GuidedWorkoutsPhaseEntity, Unit> =
        GuidedWorkoutsPhaseDtoToEntityMapper(),
    private val workoutContentDtoToEntityMapper: Mapper<GuidedWorkoutsWorkoutContentDTO, GuidedWorkoutsWorkoutContentEntity, Unit> =
        GuidedWorkoutsWorkoutContentDtoToEntityMapper(),
    private val oneOffWorkoutDtoToEntityMapper: Mapper<GuidedWorkoutsOneOffWorkoutDTO, GuidedWorkoutsOneOffWorkoutAllContentHolder, Unit> =
        GuidedWorkoutsOneOffWorkoutDtoToEntityMapper(),
    private val audioCueDtoToEntityMapper: Mapper<AudioCueDTO, AudioCueEntity, String> =
        GuidedWorkoutAudioCuesDtoToEntityMapper(),
    private val workoutIntervalSetsDtoToEntityMapper: Mapper<IntervalSetDTO, IntervalSetWithAllContent, String> =
        WorkoutIntervalSetsDtoToEntityMapper()
): Mapper<GuidedWorkoutsPlanContentDTO, GuidedWorkoutsAllPlanContentEntityHolder, Unit> {

    /**
     * Builds the holder from three parts: the plan entity, with difficulty and workflow step
     * converted by new type converter instances on each call; the phase list, in the DTO's order;
     * and the one-off content, which stays null when the DTO has no one-off workout.
     */
    override fun mapItem(item: GuidedWorkoutsPlanContentDTO, extras: Unit): GuidedWorkoutsAllPlanContentEntityHolder {
        return GuidedWorkoutsAllPlanContentEntityHolder(
            createPlanContentEntity(
                planContentDTO = item,
                difficulty = PlanDifficultyTypeConverter().fromString(item.difficulty),
                step = WorkflowStepTypeConverter().fromInt(item.workflowStep)
            ),
            createPhaseHolderList(item.phases),
            item.oneOffWorkout?.let {
                // The one-off mapper already returns a holder, and only its oneOffWorkout,
                // audioCues and intervalsSets are carried into the holder kept on the plan.
                val oneOffContentHolder = oneOffWorkoutDtoToEntityMapper.mapItem(it, Unit)
                GuidedWorkoutsOneOffWorkoutAllContentHolder(
                    oneOffWorkout = oneOffContentHolder.oneOffWorkout,
                    audioCues = oneOffContentHolder.audioCues,
                    intervalsSets = oneOffContentHolder.intervalsSets
                )
            }
        )
    }

    /**
     * Copies plan fields one to one, apart from renames (tagline to tagLine, heroImageUrl to
     * heroImage, planArtUrl to planArt) and a null outcome, which is stored as an empty string.
     */
    private fun createPlanContentEntity(
        planContentDTO: GuidedWorkoutsPlanContentDTO,
        difficulty: GuidedWorkoutsPlanDifficulty,
        step: GuidedWorkoutsWorkflowStep
    ): GuidedWorkoutsPlanContentEntity {
        return GuidedWorkoutsPlanContentEntity(
            uuid = planContentDTO.uuid,
            internalName = planContentDTO.internalName,
            name = planContentDTO.name,
            categoryUUID = planContentDTO.categoryUUID,
            tagLine = planContentDTO.tagline,
            description = planContentDTO.description,
            details = planContentDTO.details,
            outcome = planContentDTO.outcome ?: "",
            position = planContentDTO.position,
            heroImage = planContentDTO.heroImageUrl,
            planArt = planContentDTO.planArtUrl,
            planType = planContentDTO.planType,
            difficulty = difficulty,
            workflowStep = step,
            featured = planContentDTO.featured,
            featuredPosition = planContentDTO.featuredPosition,
            updatedAt = planContentDTO.updatedAt,
            createdAt = planContentDTO.createdAt
        )
    }

    private fun createPhaseHolderList(
        phaseDTOList: List<GuidedWorkoutsPhaseDTO>
    ): List<GuidedWorkoutsPhaseWithWorkoutHolder> {
        // Returns one holder per phase in the same order as the DTO list, and an empty phase list
        // gives an empty list.
        return phaseDTOList.map { phaseDTO ->
            GuidedWorkoutsPhaseWithWorkoutHolder(
                phaseEntity = phaseDtoToEntityMapper.mapItem(phaseDTO, Unit),
                guidedWorkoutsWorkoutContentsHolder = getWorkoutsInPhase(phaseDTO.workouts)
            )
        }
    }

    private fun getWorkoutsInPhase(
        workoutDTOList: List<GuidedWorkoutsWorkoutContentDTO>
    ): List<GuidedWorkoutsWorkoutAllContentHolder> {
        return workoutDTOList.map { workoutDTO ->
            GuidedWorkoutsWorkoutAllContentHolder(
                guidedWorkoutsWorkoutContents = workoutContentDtoToEntityMapper.mapItem(workoutDTO, Unit),
                audioCues = getAudioCuesInWorkout(workoutDTO),
                intervalsSets = getIntervalSetsInWorkout(workoutDTO)
            )
        }
    }

    /**
     * Uses the same precedence as getAudioType in the workout content mapper, so the stored cues
     * agree with the stored audio type. A non-empty audioUrl wins even when audioCues is also set:
     * audioUrl plus three cues yields one entity whose uuid and parent are both the workout uuid,
     * and the three cues are not mapped. With audioUrl null or empty and two cues, two entities
     * keyed to the workout come back. With neither, the result is null rather than an empty list.
     */
    private fun getAudioCuesInWorkout(
        workoutDTO: GuidedWorkoutsWorkoutContentDTO
    ): List<AudioCueEntity>? {
        return when {
            // collapse single audio into a list
            workoutDTO.audioUrl.isNullOrEmpty().not() -> {
                listOf(
                    audioCueDtoToEntityMapper.mapItem(
                        AudioCueDTO(
                            uuid = workoutDTO.uuid,
                            cueUrl = workoutDTO.audioUrl
                        ),
                        workoutDTO.uuid
                    )
                )
            }
            // map all audio cues if they exist
            workoutDTO.audioCues.isNullOrEmpty().not() -> {
                // The non-null assertion cannot throw here, because this branch runs only when
                // audioCues is non-null and non-empty.
                workoutDTO.audioCues!!.map { audio -> audioCueDtoToEntityMapper.mapItem(audio, workoutDTO.uuid) }
            }
            // neither a single audio file nor audio cues
            else -> null
        }
    }

    /**
     * Each interval set gets the workout uuid as its parent key, and the set mapper then keys its
     * intervals to the set uuid. A null intervalSets becomes an empty list, whereas missing audio
     * cues stay null.
     */
    private fun getIntervalSetsInWorkout(
        workoutDTO: GuidedWorkoutsWorkoutContentDTO
    ): List<IntervalSetWithAllContent> {
        return workoutDTO.intervalSets?.map { intervalSetDTO ->
            workoutIntervalSetsDtoToEntityMapper.mapItem(
                intervalSetDTO, workoutDTO.uuid
            )
        } ?: listOf()
    }
}
