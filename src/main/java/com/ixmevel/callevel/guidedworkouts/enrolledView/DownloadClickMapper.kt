/*
 * Turns each download-button click, a Unit emission, into a CtaClicked adapter event that carries
 * ButtonType.DOWNLOAD and the workout's UUID.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.ButtonType

/**
 * Maps download CTA click events into download CTA clicked adapter events.
 */
internal class DownloadClickMapper(
    private val state: GuidedWorkoutsEnrolledWorkoutItemState
) : (Unit) -> GuidedWorkoutsEnrolledAdapterEvent.CtaClicked {

    /**
     * The Unit input carries no data, so the UUID is read from state on each invocation.
     */
    override fun invoke(it: Unit): GuidedWorkoutsEnrolledAdapterEvent.CtaClicked {
        return GuidedWorkoutsEnrolledAdapterEvent.CtaClicked(
            GuidedWorkoutsEnrolledAdapterEvent.ItemInfo(
                ButtonType.DOWNLOAD,
                state.workoutUuid
            )
        )
    }
}
