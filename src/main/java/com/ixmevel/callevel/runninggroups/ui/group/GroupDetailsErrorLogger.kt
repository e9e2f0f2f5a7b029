package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil

/**
 * This logs an error from the subscription that fetches the group details.
 */
object GroupDetailsErrorLogger : (Throwable) -> Unit {
    /**
     * The error is only logged, with a fixed message, under the view model's tag.
     */
    override fun invoke(e: Throwable) {
        LogUtil.e(
            RunningGroupsGroupViewModel.TAG,
            "Error in fetching group details subscription",
            e
        )
    }
}
