/*
 * Maps one workout DTO to its stored row. It converts the activity type string through the
 * injected converter and derives an audio type from which audio fields the DTO fills.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsWorkoutContentDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsWorkoutContentEntity
import com.ixmevel.callevel.guidedWorkouts.data.typeConverters.GuidedWorkoutsActivityTypeConverter
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutAudioType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.model.ActivityType

class GuidedWorkoutsWorkoutContentDtoToEntityMapper(
    private val activityTypeConverter: GuidedWorkoutsActivityTypeConverter = GuidedWorkoutsActivityTypeConverter()
):
    Mapper<GuidedWorkoutsWorkoutContentDTO, GuidedWorkoutsWorkoutContentEntity, Unit> {
    companion object {
        /**
         * Tag for the error log written when a workout's activity type converts to OTHER.
         */
        private val tagLog = GuidedWorkoutsWorkoutContentDtoToEntityMapper::class.java.simpleName
    }

    override fun mapItem(item: GuidedWorkoutsWorkoutContentDTO, extras: Unit): GuidedWorkoutsWorkoutContentEntity {

        val activityType = activityTypeConverter.fromString(item.activityType)
        // A workout whose activity type converts to OTHER is still mapped and returned, and this
        // log line is the only other effect.
        if (activityType == ActivityType.OTHER) LogUtil.e(tagLog, "Workout ${item.uuid} has an undefined ActivityType")
        // The audio type is stored through its stringVal rather than as the enum value.
        val audioType = getAudioType(item)
        return GuidedWorkoutsWorkoutContentEntity(
            uuid = item.uuid,
            phaseUUID = item.phase,
            coachUUID = item.coach,
            name = item.name,
            description = item.description,
            length = item.length,
            lengthUnit = item.lengthUnit,
            requiresGo = item.requiresGo,
            activityType = activityType,
            audioType = audioType.stringVal,
            position = item.position
        )
    }

    /**
     * A non-empty audioUrl gives SingleFileAudio even when cues also exist. Otherwise a non-empty
     * cue list gives MultiCue. A workout with neither, whether the fields are null or empty, falls
     * back to IntervalAudioCue. This matches the cue selection in the plan mapper, so
     * SingleFileAudio always comes with a one-entry cue list.
     */
    private fun getAudioType(workoutDTO: GuidedWorkoutsWorkoutContentDTO): GuidedWorkoutsWorkoutAudioType {
        return when {
            // a single audio file for the whole workout
            workoutDTO.audioUrl.isNullOrEmpty().not() -> GuidedWorkoutsWorkoutAudioType.SingleFileAudio
            // several audio cues
            workoutDTO.audioCues.isNullOrEmpty().not() -> GuidedWorkoutsWorkoutAudioType.MultiCue
            else -> GuidedWorkoutsWorkoutAudioType.IntervalAudioCue
        }
    }
}
