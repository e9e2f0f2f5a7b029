/*
 * A stateless singleton that compares each lifecycle event with ON_RESUME, returning false for
 * every other event, such as ON_PAUSE.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import androidx.lifecycle.Lifecycle

// Lets only resume events through.
internal object RunningGroupsEventActivityInitViewModel1 : Function1<Lifecycle.Event, Boolean> {
    override fun invoke(event: Lifecycle.Event): Boolean {
        return event == Lifecycle.Event.ON_RESUME
    }
}
