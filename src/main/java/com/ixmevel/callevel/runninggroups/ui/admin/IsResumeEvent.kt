/*
 * Filters lifecycle events: returns true only for ON_RESUME and false for every other event.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.lifecycle.Lifecycle

internal object IsResumeEvent : (Lifecycle.Event) -> Boolean {
    override fun invoke(it: Lifecycle.Event): Boolean {
        return it == Lifecycle.Event.ON_RESUME
    }
}
