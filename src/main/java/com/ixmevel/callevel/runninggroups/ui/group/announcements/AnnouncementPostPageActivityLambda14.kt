/*
 * Dialog button listener with no captured state; each click forwards the dialog and button index
 * to the activity.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.DialogInterface

class AnnouncementPostPageActivityLambda14 : DialogInterface.OnClickListener {
   override fun onClick(dialog: DialogInterface?, which: Int) {
      AnnouncementPostPageActivity.`$r8$lambda$wzQ_et8wNvnWwkS8EeAct3J8HWM`(dialog, which);
   }
}
