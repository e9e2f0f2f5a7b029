/*
 * Logs any Throwable from the event email cell's click subscription as an error under
 * CreateEventActivity's tag.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object EventEmailCellErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventActivity.TAG, "Error in event email cell click event subscription", e)
    }
}
