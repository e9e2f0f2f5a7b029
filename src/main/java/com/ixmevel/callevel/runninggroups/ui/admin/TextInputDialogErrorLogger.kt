/*
 * Logs errors from the text-input dialog event stream at error level, tagged with the create-group
 * activity's tag.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object TextInputDialogErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsCreateGroupActivity.TAG, "Error in text input dialog event subscription", e)
    }
}
