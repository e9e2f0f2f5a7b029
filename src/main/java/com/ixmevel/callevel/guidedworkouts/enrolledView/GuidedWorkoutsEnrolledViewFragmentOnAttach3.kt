/*
 * A Throwable handler that logs view model event subscription errors under the fragment's tagLog;
 * the error is not rethrown.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.logging.log.LogUtil
import kotlin.jvm.internal.Lambda

internal object GuidedWorkoutsEnrolledViewFragmentOnAttach3 : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(GuidedWorkoutsEnrolledViewFragment.tagLog, "Error in viewModel event subscription", e)
    }
}
