/*
 * Logs errors from the single-choice dialog event stream at error level, tagged with the
 * create-group activity's tag.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object SingleChoiceDialogErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsCreateGroupActivity.TAG, "Error in text single choice dialog event subscription", e)
    }
}
