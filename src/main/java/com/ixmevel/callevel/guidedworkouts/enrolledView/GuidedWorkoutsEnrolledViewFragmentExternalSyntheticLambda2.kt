/*
 * A second Activity Result API callback for the fragment; unlike the one routed to
 * handleActivityResult, each ActivityResult here goes to
 * GuidedWorkoutsEnrolledViewFragment.handleWorkoutResult with the held fragment.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda2(
    @JvmField val fragment: GuidedWorkoutsEnrolledViewFragment
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        GuidedWorkoutsEnrolledViewFragment.handleWorkoutResult(fragment, result)
    }
}
