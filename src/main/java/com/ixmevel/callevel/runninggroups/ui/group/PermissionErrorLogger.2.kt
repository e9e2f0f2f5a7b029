/*
 * Shared callback that logs permission request failures as errors under the upload cover
 * activity's tag.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil

/**
 * Logs errors raised while requesting permissions.
 */
internal object PermissionErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(CreateGroupUploadCoverActivity.TAG, "Error in requesting permission", e)
    }
}
