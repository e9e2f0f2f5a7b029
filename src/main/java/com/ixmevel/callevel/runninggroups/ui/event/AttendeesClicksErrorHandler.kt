/*
 * Logs a failure of the attendees-click subscription as an error under the event activity's tag.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.logging.log.LogUtil

internal object AttendeesClicksErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Only the message is logged, not the throwable, and a null message appears as the text
        // null.
        LogUtil.e(RunningGroupsEventActivity.TAG, "Error subscribing to attendees clicks " + e.message)
    }
}
