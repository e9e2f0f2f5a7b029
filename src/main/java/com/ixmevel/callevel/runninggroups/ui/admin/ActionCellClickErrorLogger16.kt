/*
 * Singleton function object that takes a Throwable and logs it with its stack under
 * RunningGroupsCreateGroupActivity.TAG, without rethrowing it.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object ActionCellClickErrorLogger16 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsCreateGroupActivity.TAG, "Error in action cell click event subscription", e)
    }
}
