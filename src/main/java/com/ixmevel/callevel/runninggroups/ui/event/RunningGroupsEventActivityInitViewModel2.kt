/*
 * Turns a lifecycle event into an OnResume view event that carries the group and event UUIDs given
 * at construction.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import androidx.lifecycle.Lifecycle

internal class RunningGroupsEventActivityInitViewModel2(
    internal val groupUuid: String,
    internal val eventUuid: String
) : Function1<Lifecycle.Event, RunningGroupsEventViewEvent.OnResume> {

    /**
     * The incoming event is never inspected, so this returns OnResume even for a non-resume event.
     */
    override fun invoke(event: Lifecycle.Event): RunningGroupsEventViewEvent.OnResume {
        return RunningGroupsEventViewEvent.OnResume(groupUuid, eventUuid)
    }
}
