/*
 * Singleton function object that records a received Throwable through LogUtil.e with the
 * activity's TAG and a fixed message, then returns normally.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object ActionCellClickErrorLogger14 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsCreateGroupActivity.TAG, "Error in action cell click event subscription", e)
    }
}
