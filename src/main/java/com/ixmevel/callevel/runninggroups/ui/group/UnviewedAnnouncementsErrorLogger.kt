package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil

/**
 * This logger logs errors coming from the attempts to retrieve the number of unviewed running
 * group announcements.
 */
object UnviewedAnnouncementsErrorLogger : (Throwable) -> Unit {
    /**
     * The throwable is logged under the view model's tag, with no message of its own.
     */
    override fun invoke(e: Throwable) = LogUtil.e(RunningGroupsGroupViewModel.TAG, e)
}
