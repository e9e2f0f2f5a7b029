package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.logging.log.LogUtil

/**
 * Logs errors occurring while handling locked CTA click events.
 */
internal object LockedClickErrorLogger : (Throwable) -> Unit {

    /**
     * Only logs; the error is neither rethrown nor passed on to the subject.
     */
    override fun invoke(e: Throwable) {
        LogUtil.e(GuidedWorkoutsEnrolledWorkoutViewHolder.tagLog, "Error in Locked button click", e)
    }
}
