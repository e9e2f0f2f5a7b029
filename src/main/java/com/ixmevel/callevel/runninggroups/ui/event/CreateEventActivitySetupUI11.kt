/*
 * Error callback for the location cell click subscription, which logs the received Throwable with
 * LogUtil.e under CreateEventActivity.TAG and returns Unit.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal object CreateEventActivitySetupUI11 : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventActivity.TAG, "Error in location cell click event subscription", e)
    }
}
