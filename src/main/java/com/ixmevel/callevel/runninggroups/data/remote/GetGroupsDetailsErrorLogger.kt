/*
 * Passes a failure from processing creator info to LogUtil.e under RunningGroupsDataSourceImpl's
 * TAG, with the throwable attached.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.logging.log.LogUtil

internal object GetGroupsDetailsErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(RunningGroupsDataSourceImpl.TAG, "Error processing creator info", e)
    }
}
