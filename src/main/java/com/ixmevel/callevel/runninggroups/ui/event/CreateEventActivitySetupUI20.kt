/*
 * Error callback for the event email cell click subscription, recording the Throwable through
 * LogUtil.e under CreateEventActivity.TAG and returning Unit.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal object CreateEventActivitySetupUI20 : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventActivity.TAG, "Error in event email cell click event subscription", e)
    }
}
