/*
 * Forwards each dialog click, with its dialog and button index, unchanged to the activity's static
 * click handler.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.DialogInterface

class AnnouncementsClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        RunningGroupsAnnouncementsActivity.handleDialogClick(dialog, which)
    }
}
