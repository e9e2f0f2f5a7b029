/*
 * Maps a lifecycle event to an OnResume view event that carries the group uuid and name fixed at
 * construction.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Lambda

internal class RunningGroupsCreateAnnouncementActivityInitVm2(
    val groupUuid: String,
    val groupName: String
) : Lambda<CreateAnnouncementViewEvent.OnResume>(1), (Lifecycle.Event) -> CreateAnnouncementViewEvent.OnResume {
    public override fun invoke(it: Lifecycle.Event): CreateAnnouncementViewEvent.OnResume {
        // The incoming event is not read, so every call builds a new OnResume from the same two
        // captured values.
        return CreateAnnouncementViewEvent.OnResume(groupUuid = groupUuid, groupName = groupName)
    }
}
