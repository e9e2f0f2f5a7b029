/*
 * Logs any Throwable from the text single-choice dialog's event subscription as an error under
 * CreateEventActivity's tag.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil

internal object TextSingleChoiceDialogErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventActivity.TAG, "Error in text single choice dialog event subscription", e)
    }
}
