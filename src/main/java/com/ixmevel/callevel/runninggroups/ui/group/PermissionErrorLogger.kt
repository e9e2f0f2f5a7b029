/*
 * Logs an error from a permission request under the upload-cover activity's tag, with a fixed
 * message.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil

internal object PermissionErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventUploadCoverActivity.TAG, "Error in requesting permission", e)
    }
}
