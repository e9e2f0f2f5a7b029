package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.logging.log.LogUtil

/**
 * Logs errors occurring while handling download result stream.
 */
internal object DownloadResultErrorLogger : (Throwable) -> Unit {

    /**
     * Only logs; the CTA keeps whatever the last handled result showed.
     */
    override fun invoke(e: Throwable) {
        LogUtil.e(GuidedWorkoutsEnrolledWorkoutViewHolder.tagLog, "Error in download result", e)
    }
}
