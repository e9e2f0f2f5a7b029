package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil
import kotlin.jvm.internal.Lambda

/** Logs errors raised by the view model event subscription. */
internal object CreateEventActivityInitViewModel2 : Lambda<Unit>(1), Function1<Throwable, Unit> {

    /**
     * Only logs and does not rethrow; no retry or recovery happens in this handler.
     */
    override fun invoke(e: Throwable) {
        LogUtil.e(CreateEventActivity.TAG, "Error in view model event subscription", e)
    }
}
