/*
 * Logs failures of the view model event subscription under the activity's tag, passing the
 * throwable on to LogUtil.e.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.logging.log.LogUtil

internal object RunningGroupsEventActivityInitViewModel4 : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsEventActivity.TAG, "Error in view model event subscription", e)
    }
}
