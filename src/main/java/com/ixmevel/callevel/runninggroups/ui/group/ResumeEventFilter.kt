/*
 * Returns true only for ON_RESUME, so every other lifecycle event is rejected.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.Lifecycle

internal object ResumeEventFilter : (Lifecycle.Event) -> Boolean {

    override fun invoke(event: Lifecycle.Event): Boolean {
        return event == Lifecycle.Event.ON_RESUME
    }
}
