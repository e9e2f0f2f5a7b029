/*
 * Reports an error from the view model event subscription to the log under the activity's tag, and
 * does not rethrow it.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import com.ixmevel.callevel.logging.log.LogUtil
import kotlin.jvm.internal.Lambda

internal object RunningGroupsCreateAnnouncementActivityInitVm5 : Lambda<Unit>(1), (Throwable) -> Unit {
    public override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsCreateAnnouncementActivity.TAG,
                "Error in view model event subscription", e)
    }
}
