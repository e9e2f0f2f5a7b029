/*
 * An RxJava Action with no captured state that calls
 * GuidedWorkoutsEnrolledViewFragment.onAnimationFinished each time it runs.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Action

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda11 : Action {

    override fun run() {
        GuidedWorkoutsEnrolledViewFragment.onAnimationFinished()
    }
}
