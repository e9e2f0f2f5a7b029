/*
 * Logs a Throwable at error level under the view holder's tagLog, with a fixed message naming the
 * upgrade button click. It holds no state, so the one shared INSTANCE serves every caller.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.logging.log.LogUtil
import kotlin.jvm.internal.Lambda

internal class GuidedWorkoutsEnrolledWorkoutViewHolderSetupClickEvents1_12 : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(GuidedWorkoutsEnrolledWorkoutViewHolder.tagLog, "Error in Upgrade to Go button clicked", e)
    }

    companion object {
        @JvmField
        val INSTANCE = GuidedWorkoutsEnrolledWorkoutViewHolderSetupClickEvents1_12()
    }
}
