/*
 * Dialog click listener with no stored state that passes the dialog and button index to
 * handleLambda12.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.DialogInterface

public class RunningGroupsCreateAnnouncementActivityLambda12 : DialogInterface.OnClickListener {
    public override fun onClick(dialog: DialogInterface?, which: Int) {
        RunningGroupsCreateAnnouncementActivity.handleLambda12(di = dialog, i = which)
    }
}
