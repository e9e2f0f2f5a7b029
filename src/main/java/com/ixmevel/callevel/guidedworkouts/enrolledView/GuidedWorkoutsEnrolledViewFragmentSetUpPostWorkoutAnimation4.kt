/*
 * A Throwable handler that logs errors from the post-workout animation subscription under the
 * fragment's tagLog; the error is not rethrown.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.logging.log.LogUtil
import kotlin.jvm.internal.Lambda

internal object GuidedWorkoutsEnrolledViewFragmentSetUpPostWorkoutAnimation4 : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(GuidedWorkoutsEnrolledViewFragment.tagLog, "Error in animation subscription", e)
    }
}
