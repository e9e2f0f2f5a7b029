package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil

/**
 * Logs errors from the view model event subscription.
 */
internal object ViewModelEventErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e("TAG", "Error in View Model event subscription", e)
    }
}
