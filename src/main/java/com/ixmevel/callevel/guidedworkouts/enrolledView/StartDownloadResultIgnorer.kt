/*
 * Accepts a download progress or result value and discards it unused.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.core.util.ProgressOrResult

internal object StartDownloadResultIgnorer : (ProgressOrResult) -> Unit {
    override fun invoke(result: ProgressOrResult) {}
}
