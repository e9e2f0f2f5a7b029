package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.logging.log.LogUtil

/**
 * Logs errors occurring while handling start CTA click events.
 */
internal object StartClickErrorLogger : (Throwable) -> Unit {

    /**
     * Only logs; the error is neither rethrown nor passed on to the subject.
     */
    override fun invoke(e: Throwable) {
        LogUtil.e(GuidedWorkoutsEnrolledWorkoutViewHolder.tagLog, "Error in Start Workout click", e)
    }
}
