/*
 * Handles errors from the difficulty cell click subscription by logging the Throwable through
 * LogUtil.e under CreateEventActivity.TAG, then returning Unit.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal object CreateEventActivitySetupUI13 : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventActivity.TAG, "Error in difficulty cell click event subscription", e)
    }
}
