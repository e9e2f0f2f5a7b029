/*
 * Logs errors raised in the terrain cell click subscription, passing the Throwable and a fixed
 * message to LogUtil.e under CreateEventActivity.TAG.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal object CreateEventActivitySetupUI17 : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventActivity.TAG, "Error in terrain cell click event subscription", e)
    }
}
