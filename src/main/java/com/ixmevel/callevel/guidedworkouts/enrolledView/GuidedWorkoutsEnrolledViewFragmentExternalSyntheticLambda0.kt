/*
 * Adapts a view click into a call to GuidedWorkoutsEnrolledViewFragment.handleClick, passing the
 * held fragment and the clicked view.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import android.view.View

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda0(
    @JvmField val fragment: GuidedWorkoutsEnrolledViewFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        GuidedWorkoutsEnrolledViewFragment.handleClick(fragment, view)
    }
}
