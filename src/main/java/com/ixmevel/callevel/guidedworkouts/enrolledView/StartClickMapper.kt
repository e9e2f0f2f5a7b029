/*
 * Turns each start-button click, a Unit emission, into a CtaClicked adapter event that carries
 * ButtonType.START and the workout's UUID.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.ButtonType

/**
 * Maps start CTA click events into start CTA clicked adapter events.
 */
internal class StartClickMapper(
    private val state: GuidedWorkoutsEnrolledWorkoutItemState
) : (Unit) -> GuidedWorkoutsEnrolledAdapterEvent.CtaClicked {

    /**
     * Builds a new event per click and reads workoutUuid from state at that moment.
     */
    override fun invoke(it: Unit): GuidedWorkoutsEnrolledAdapterEvent.CtaClicked {
        return GuidedWorkoutsEnrolledAdapterEvent.CtaClicked(
            GuidedWorkoutsEnrolledAdapterEvent.ItemInfo(
                ButtonType.START,
                state.workoutUuid
            )
        )
    }
}
