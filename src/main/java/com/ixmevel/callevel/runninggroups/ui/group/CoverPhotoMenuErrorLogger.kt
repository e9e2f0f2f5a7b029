/*
 * Logs an error from a bottom sheet menu under the upload-cover activity's tag, with the
 * fragment's tag at the start of the message.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.BottomSheetMenuFragment

internal class CoverPhotoMenuErrorLogger(private val fragment: BottomSheetMenuFragment) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventUploadCoverActivity.TAG, fragment.tag + " bottom menu event", e)
    }
}
