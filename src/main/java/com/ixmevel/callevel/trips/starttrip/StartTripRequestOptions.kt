package com.ixmevel.callevel.trips.starttrip

import com.ixmevel.callevel.audioCoaching.repository.ActiveAudioCoachingWorkout
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout
import com.ixmevel.callevel.runningpacks.ActiveRunningPackWorkout
import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent
import com.ixmevel.callevel.trips.logging.TripWorkoutAnalyticsProvider
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The factories fill at most one mode: a guided workout, a virtual race, or neither.
 * virtualRaceSupportsRaceMode is only set by the virtual race factory. A guided workout brings
 * its own pace, route and workout, so it uses none of the stored ones; a virtual race keeps the
 * route only.
 */
data class StartTripRequestOptions(
    val activityType: String,
    val guidedWorkout: ActiveGuidedWorkout?,
    val virtualEventUUID: String?,
    val virtualRaceUUID: String?,
    val virtualRaceSupportsRaceMode: Boolean,
    val tripUuid: String? = null,
    val tripWorkoutAnalyticsProvider: TripWorkoutAnalyticsProvider? = null,
    val useTargetPace: Boolean = guidedWorkout == null && virtualEventUUID == null,
    val useRouteId: Boolean = guidedWorkout == null,
    val loadWorkoutProperties: Boolean = guidedWorkout == null && virtualEventUUID == null
) {
    /**
     * The audio cue option is hidden during a guided workout, which plays its own audio.
     */
    val isAudioCueHidden: Boolean
        get() = guidedWorkout != null

    companion object {
        /**
         * The activity type is passed as a string as is, with no guided workout or race.
         */
        fun createDefaultStartTripRequestOptions(activityType: String): StartTripRequestOptions =
            StartTripRequestOptions(activityType, null, null, null, false)

        /**
         * The ActivityType is stored by its name string.
         */
        fun createGuidedWorkoutStartTripRequestOptions(workout: ActiveGuidedWorkout, activityType: ActivityType): StartTripRequestOptions =
            StartTripRequestOptions(activityType.getName(), workout, null, null, false)

        /**
         * An audio coaching workout is one audio file: it runs as a guided workout that plays that file.
         */
        internal fun createAudioCoachingWorkoutStartTripRequestOptions(workout: ActiveAudioCoachingWorkout, activityType: ActivityType): StartTripRequestOptions =
            createGuidedWorkoutStartTripRequestOptions(
                ActiveGuidedWorkout(workout.name, "", workout.localAudioFilePath?.let { GuidedWorkoutPlayableContent.SingleFile(it) },
                    workout.length, workout.previouslyCompleted, workout.workoutUuid, activityType, "", false, workout.name),
                activityType)

        /**
         * A running pack workout is one audio file for a run: it runs as a guided workout that plays that file.
         */
        fun createRunningPackWorkoutStartTripRequestOptions(workout: ActiveRunningPackWorkout): StartTripRequestOptions =
            createGuidedWorkoutStartTripRequestOptions(
                ActiveGuidedWorkout(workout.name, "", workout.localAudioFilePath?.let { GuidedWorkoutPlayableContent.SingleFile(it) },
                    workout.length.toLong(), workout.previouslyCompleted, "", ActivityType.RUN, "", false, workout.name),
                ActivityType.RUN)

        fun createVirtualRaceTripRequestOptions(activityType: ActivityType, virtualEventUUID: String, virtualRaceUUID: String, virtualRaceSupportsRaceMode: Boolean): StartTripRequestOptions =
            StartTripRequestOptions(activityType.getName(), null, virtualEventUUID, virtualRaceUUID, virtualRaceSupportsRaceMode)
    }
}
