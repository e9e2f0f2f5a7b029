/*
 * Singleton function object that logs each Throwable it receives at error level, tagged
 * RunningGroupsCreateGroupActivity.TAG, and swallows it rather than rethrowing.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object ActionCellClickErrorLogger12 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsCreateGroupActivity.TAG, "Error in action cell click event subscription", e)
    }
}
