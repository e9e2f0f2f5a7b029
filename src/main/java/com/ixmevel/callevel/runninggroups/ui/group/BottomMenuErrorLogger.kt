/*
 * Writes each throwable it receives to the error log, naming the bottom sheet fragment it came
 * from.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.BottomSheetMenuFragment

/**
 * Logs errors from the bottom menu event stream.
 */
internal class BottomMenuErrorLogger(private val fragment: BottomSheetMenuFragment) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // The log tag is the upload cover activity's TAG; the fragment's tag only prefixes the
        // message.
        LogUtil.e(CreateGroupUploadCoverActivity.TAG, fragment.tag + " bottom menu event", e)
    }
}
