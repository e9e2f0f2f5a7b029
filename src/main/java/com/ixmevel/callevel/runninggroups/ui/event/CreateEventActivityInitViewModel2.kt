/*
 * Error callback for the view model event subscription: it takes the thrown Throwable and logs it
 * through LogUtil.e under CreateEventActivity.TAG, returning Unit.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import com.ixmevel.callevel.logging.log.LogUtil

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal object CreateEventActivityInitViewModel2 : Lambda<Unit>(1), Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventActivity.TAG, "Error in view model event subscription", e)
    }
}
