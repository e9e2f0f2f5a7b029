/*
 * Bridges an Activity Result API callback to the fragment: each delivered ActivityResult goes,
 * with the held fragment, to GuidedWorkoutsEnrolledViewFragment.handleActivityResult.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda1(
    @JvmField val fragment: GuidedWorkoutsEnrolledViewFragment
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        GuidedWorkoutsEnrolledViewFragment.handleActivityResult(fragment, result)
    }
}
