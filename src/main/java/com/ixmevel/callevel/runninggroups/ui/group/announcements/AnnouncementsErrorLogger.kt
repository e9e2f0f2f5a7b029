/*
 * A stateless function object that passes any Throwable to LogUtil.e under the activity's TAG,
 * with a fixed message; nothing is rethrown.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import com.ixmevel.callevel.logging.log.LogUtil

internal object AnnouncementsErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsAnnouncementsActivity.TAG, "Error processing announcements view model event", e)
    }
}
