/*
 * A Callable returning GuidedWorkoutsEnrolledViewFragment.buildCompletion(state, fragment),
 * possibly null; state comes before fragment, the reverse of the buildEvent callable's order.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import java.util.concurrent.Callable

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda18(
    @JvmField val state: CompletedWorkoutViewState,
    @JvmField val fragment: GuidedWorkoutsEnrolledViewFragment
) : Callable<Any?> {

    override fun call(): Any? {
        return GuidedWorkoutsEnrolledViewFragment.buildCompletion(state, fragment)
    }
}
