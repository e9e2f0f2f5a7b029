/*
 * Logs errors from the action cell click event stream at error level, tagged with the create-group
 * activity's tag.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object ActionCellClickErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsCreateGroupActivity.TAG, "Error in action cell click event subscription", e)
    }
}
