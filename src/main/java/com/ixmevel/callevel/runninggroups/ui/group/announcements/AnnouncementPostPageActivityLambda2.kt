package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.DialogInterface

/**
 * Stateless dialog button listener whose clicks pass only the dialog and the pressed button index
 * to the activity.
 */
class AnnouncementPostPageActivityLambda2 : DialogInterface.OnClickListener {
   override fun onClick(dialog: DialogInterface?, which: Int) {
      AnnouncementPostPageActivity.`$r8$lambda$h0__c3qf_u5R_Rul848W5qQzDwg`(dialog, which);
   }
}
