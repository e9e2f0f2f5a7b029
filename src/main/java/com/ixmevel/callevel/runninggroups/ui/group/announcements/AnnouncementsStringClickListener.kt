/*
 * A dialog click listener fixed to one activity and one string value, forwarding both with each
 * click to the activity's static handler.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.DialogInterface

class AnnouncementsStringClickListener(
    private val activity: RunningGroupsAnnouncementsActivity,
    private val value: String
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        RunningGroupsAnnouncementsActivity.handleAnnouncementDialogClick(activity, value, dialog, which)
    }
}
