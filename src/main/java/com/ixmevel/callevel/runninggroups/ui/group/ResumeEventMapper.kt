/*
 * Produces an OnResume view event holding the groupUuid and the nullable deeplinkType set at
 * construction; the incoming lifecycle event itself is ignored.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import androidx.lifecycle.Lifecycle

internal class ResumeEventMapper(
    private val groupUuid: String,
    private val deeplinkType: RunningGroupsGroupActivity.DeeplinkNavigation?
) : (Lifecycle.Event) -> RunningGroupsGroupViewEvent.OnResume {

    override fun invoke(event: Lifecycle.Event): RunningGroupsGroupViewEvent.OnResume {
        return RunningGroupsGroupViewEvent.OnResume(groupUuid, deeplinkType)
    }
}
