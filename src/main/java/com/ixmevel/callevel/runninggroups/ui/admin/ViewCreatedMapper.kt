/*
 * Maps any lifecycle event to the ViewCreated view event without reading its input, so every call
 * returns the same ViewCreated value.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.lifecycle.Lifecycle

internal object ViewCreatedMapper : (Lifecycle.Event) -> RunningGroupsCreateGroupViewEvent.ViewCreated {
    override fun invoke(it: Lifecycle.Event): RunningGroupsCreateGroupViewEvent.ViewCreated {
        return RunningGroupsCreateGroupViewEvent.ViewCreated
    }
}
