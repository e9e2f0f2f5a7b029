/*
 * Passes any throwable to LogUtil.e under the activity's TAG with one fixed message.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil

internal object ErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsGroupActivity.TAG, "Error in view model event subscription", e)
    }
}
