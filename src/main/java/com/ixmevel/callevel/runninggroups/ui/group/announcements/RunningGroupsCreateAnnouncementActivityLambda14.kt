/*
 * View click listener that holds the activity, an anchor view and a text, and passes all three to
 * handleLambda14 with the clicked view.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.view.View

public class RunningGroupsCreateAnnouncementActivityLambda14(
    val activity: RunningGroupsCreateAnnouncementActivity,
    val anchorView: View,
    val text: String
) : View.OnClickListener {
    public override fun onClick(view: View?) {
        RunningGroupsCreateAnnouncementActivity.handleLambda14(activity = activity,
                anchorView = anchorView, s = text, it = view)
    }
}
