/*
 * Logs a failure of the join-event subscription under the event activity's tag, passing the
 * throwable itself rather than only its message.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.logging.log.LogUtil

internal object JoinEventErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsEventActivity.TAG, "Error in join event subscription", e)
    }
}
