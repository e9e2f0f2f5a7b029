/*
 * Logs any Throwable from the event name cell's click subscription as an error under
 * CreateEventActivity's tag.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object EventNameCellErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventActivity.TAG, "Error in event name cell click event subscription", e)
    }
}
