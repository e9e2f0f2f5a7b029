/*
 * Error callback for the activity cell click subscription; the given Throwable is logged with
 * LogUtil.e under CreateEventActivity.TAG before Unit is returned.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal object CreateEventActivitySetupUI15 : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventActivity.TAG, "Error in activity cell click event subscription", e)
    }
}
