/*
 * Forwards each dialog click, with its dialog and button index, unchanged to the activity's static
 * cancel handler.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.DialogInterface

class AnnouncementsCancelClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        RunningGroupsAnnouncementsActivity.handleDialogCancel(dialog, which)
    }
}
