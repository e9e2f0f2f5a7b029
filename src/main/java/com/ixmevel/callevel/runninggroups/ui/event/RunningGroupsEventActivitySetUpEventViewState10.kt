/*
 * Logs an error raised while opening the map application under the activity's tag, passing the
 * throwable on to LogUtil.e.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.logging.log.LogUtil

internal object RunningGroupsEventActivitySetUpEventViewState10 : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsEventActivity.TAG, "Error in opening map application subscription", e)
    }
}
