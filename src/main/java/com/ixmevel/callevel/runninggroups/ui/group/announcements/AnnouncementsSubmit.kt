/*
 * Hands a page of announcements to the activity's adapter, using the overload that takes the
 * activity's lifecycle instead of suspending.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.paging.PagingData

import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement

internal fun submitAnnouncements(
    announcements: RunningGroupsAnnouncementsActivity,
    data: PagingData<RunningGroupAnnouncement>
) {
    announcements.adapter.submitData(announcements.lifecycle, data)
}
