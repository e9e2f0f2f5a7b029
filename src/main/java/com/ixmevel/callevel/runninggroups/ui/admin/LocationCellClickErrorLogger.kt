/*
 * Logs errors from the location cell click event stream at error level, tagged with the
 * create-group activity's tag.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object LocationCellClickErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsCreateGroupActivity.TAG, "Error in location cell click event subscription", e)
    }
}
