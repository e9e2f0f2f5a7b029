/*
 * A Callable whose result, possibly null, is GuidedWorkoutsEnrolledViewFragment.buildEvent for the
 * fragment and completed-workout state captured at construction.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import java.util.concurrent.Callable

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda15(
    @JvmField val fragment: GuidedWorkoutsEnrolledViewFragment,
    @JvmField val state: CompletedWorkoutViewState
) : Callable<Any?> {

    override fun call(): Any? {
        return GuidedWorkoutsEnrolledViewFragment.buildEvent(fragment, state)
    }
}
