/*
 * Builds everything stored for a one-off workout from its DTO: the workout row, its audio cues and
 * its interval sets, returned together in one holder. Which audio source the DTO fills decides
 * both the stored audio type and how the cues are produced, so the two always agree. Cues and
 * interval sets are built by the injected child mappers, each given the workout's uuid as its
 * parent link.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.AudioCueDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsOneOffWorkoutDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.IntervalSetDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsOneOffWorkoutContentEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.holders.GuidedWorkoutsOneOffWorkoutAllContentHolder
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalSetWithAllContent
import com.ixmevel.callevel.guidedWorkouts.data.typeConverters.GuidedWorkoutsActivityTypeConverter
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutAudioType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The converter and both child mappers have concrete defaults but can be replaced through the
 * constructor.
 */
class GuidedWorkoutsOneOffWorkoutDtoToEntityMapper(
    private val activityTypeConverter: GuidedWorkoutsActivityTypeConverter = GuidedWorkoutsActivityTypeConverter(),
    private val audioCueDtoToEntityMapper: Mapper<AudioCueDTO, AudioCueEntity, String> = GuidedWorkoutAudioCuesDtoToEntityMapper(),
    private val workoutIntervalSetsDtoToEntityMapper: Mapper<IntervalSetDTO, IntervalSetWithAllContent, String> = WorkoutIntervalSetsDtoToEntityMapper()
): Mapper<GuidedWorkoutsOneOffWorkoutDTO, GuidedWorkoutsOneOffWorkoutAllContentHolder, Unit> {
    companion object {
        private val tagLog = GuidedWorkoutsOneOffWorkoutDtoToEntityMapper::class.java.simpleName
    }
    override fun mapItem(item: GuidedWorkoutsOneOffWorkoutDTO, extras: Unit): GuidedWorkoutsOneOffWorkoutAllContentHolder {
        // A workout whose type converts to OTHER is still stored with that type; the case is only
        // logged, not rejected.
        val activityType = activityTypeConverter.fromString(item.activityType).also {
            if (it == ActivityType.OTHER) LogUtil.e(tagLog, "One-off workout ${item.uuid} has an undefined ActivityType")
        }

        // A non-empty audioUrl takes precedence over cues. For example, a DTO with a URL and three
        // cues becomes SingleFileAudio and stores one cue. When neither source is present,
        // IntervalAudioCue is chosen.
        val audioType = when {
            !item.audioUrl.isNullOrEmpty() -> GuidedWorkoutsWorkoutAudioType.SingleFileAudio
            !item.audioCues.isNullOrEmpty() -> GuidedWorkoutsWorkoutAudioType.MultiCue
            else -> GuidedWorkoutsWorkoutAudioType.IntervalAudioCue
        }

        return GuidedWorkoutsOneOffWorkoutAllContentHolder(
            oneOffWorkout = GuidedWorkoutsOneOffWorkoutContentEntity(
                uuid = item.uuid,
                planUUID = item.plan,
                coachUUID = item.coach,
                length = item.length,
                lengthUnit = item.lengthUnit,
                audioType = audioType.stringVal,
                requiresGo = item.requiresGo,
                activityType = activityType
            ),
            audioCues = getAudioCuesInWorkout(item),
            intervalsSets = getIntervalSetsInWorkout(item)
        )
    }

    /**
     * Returns null rather than an empty list when the workout has neither an audio URL nor cues.
     */
    private fun getAudioCuesInWorkout(dto: GuidedWorkoutsOneOffWorkoutDTO): List<AudioCueEntity>? =
        when {
            // The single file is wrapped in a cue built from the workout's uuid and its audio URL,
            // with the workout itself as the parent.
            !dto.audioUrl.isNullOrEmpty() -> listOf(audioCueDtoToEntityMapper.mapItem(AudioCueDTO(dto.uuid, dto.audioUrl), dto.uuid))
            !dto.audioCues.isNullOrEmpty() -> dto.audioCues.map { audioCue ->
                audioCueDtoToEntityMapper.mapItem(audioCue, dto.uuid)
            }
            else -> null
        }

    /**
     * A missing interval set list becomes an empty list, so unlike the audio cues this field never
     * ends up null.
     */
    private fun getIntervalSetsInWorkout(dto: GuidedWorkoutsOneOffWorkoutDTO) : List<IntervalSetWithAllContent> =
        dto.intervalSets?.map { intervalSet ->
            workoutIntervalSetsDtoToEntityMapper.mapItem(intervalSet, dto.uuid)
        } ?: listOf()
}
