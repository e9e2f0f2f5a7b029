/*
 * Dialog button listener that keeps the activity, a text and a flag from its creation.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.DialogInterface

class AnnouncementPostPageActivityLambda13(
   private val activity: AnnouncementPostPageActivity,
   private val text: String,
   private val flag: Boolean
) : DialogInterface.OnClickListener {
   /**
    * Each click passes those three values, the dialog and the button index to the activity.
    */
   override fun onClick(dialog: DialogInterface?, which: Int) {
      AnnouncementPostPageActivity.`$r8$lambda$a9g4pcZHL7RenwWnLWejoIQBKYY`(this.activity, this.text, this.flag, dialog, which);
   }
}
