/*
 * Reports a workout-started analytics event through the view model's event logger, combining the
 * active workout's names and UUIDs with the view model's plan type.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout

internal class WorkoutStartedLogger(private val activeGuidedWorkout: ActiveGuidedWorkout, private val viewModel : GuidedWorkoutsEnrolledViewModel) :
    (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        // The plan type is read from the view model when invoked, so the event carries its value
        // at that moment.
        val properties: EventNameAndProperties = ActionEventNameAndProperties.GuidedWorkoutsWorkoutStarted(
            activeGuidedWorkout.name,
            viewModel.planType,
            activeGuidedWorkout.internalPlanName,
            activeGuidedWorkout.planUuid,
            activeGuidedWorkout.workoutUuid,
            activeGuidedWorkout.workoutName)
        viewModel.eventLogger.logEventExternal(properties.name, properties.properties)
    }
}
