/*
 * Dialog click listener that holds the activity and passes it to handleLambda11, together with the
 * dialog and the index of the clicked button.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.DialogInterface

public class RunningGroupsCreateAnnouncementActivityLambda11(
    val activity: RunningGroupsCreateAnnouncementActivity
) : DialogInterface.OnClickListener {
    public override fun onClick(dialog: DialogInterface?, which: Int) {
        RunningGroupsCreateAnnouncementActivity.handleLambda11(activity = activity, di = dialog,
                i = which)
    }
}
