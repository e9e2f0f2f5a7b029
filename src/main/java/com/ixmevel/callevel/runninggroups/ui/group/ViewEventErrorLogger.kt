package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil

/**
 * This logs an error that is sent from the view event subscription.
 */
object ViewEventErrorLogger : (Throwable) -> Unit {
    /**
     * The error is only logged; it is not rethrown or passed on.
     */
    override fun invoke(e: Throwable) {
        LogUtil.e(
            RunningGroupsGroupViewModel.TAG,
            "Error in view event subscription",
            e
        )
    }
}
