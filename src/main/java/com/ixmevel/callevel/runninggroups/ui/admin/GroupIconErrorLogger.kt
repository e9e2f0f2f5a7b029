/*
 * Logs errors from the group icon stream at error level, tagged with the create-group activity's
 * tag.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object GroupIconErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsCreateGroupActivity.TAG, "Error in group icon subscription", e)
    }
}
