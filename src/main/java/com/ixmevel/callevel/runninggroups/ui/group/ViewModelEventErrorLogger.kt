/*
 * Logs an error from the view model event subscription under the upload-cover activity's tag, with
 * a fixed message.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil

internal object ViewModelEventErrorLogger: (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventUploadCoverActivity.TAG, "Error in View Model event subscription", e)
    }
}
