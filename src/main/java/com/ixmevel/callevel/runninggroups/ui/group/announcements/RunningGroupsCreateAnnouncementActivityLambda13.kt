/*
 * Dialog click listener with no stored state that passes the dialog and button index to
 * handleLambda13.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.DialogInterface

public class RunningGroupsCreateAnnouncementActivityLambda13 : DialogInterface.OnClickListener {
    public override fun onClick(dialog: DialogInterface?, which: Int) {
        RunningGroupsCreateAnnouncementActivity.handleLambda13(di = dialog, i = which)
    }
}
