/*
 * An RxJava Action that, when run, calls GuidedWorkoutsEnrolledViewFragment.onWorkoutCompleted
 * with the fragment and completed-workout state captured at construction.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Action

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda9(
    @JvmField val fragment: GuidedWorkoutsEnrolledViewFragment,
    @JvmField val state: CompletedWorkoutViewState
) : Action {

    override fun run() {
        GuidedWorkoutsEnrolledViewFragment.onWorkoutCompleted(fragment, state)
    }
}
