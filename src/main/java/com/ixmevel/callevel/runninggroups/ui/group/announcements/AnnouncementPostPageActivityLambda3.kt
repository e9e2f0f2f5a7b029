/*
 * View click listener that captures the activity and a text string, then passes both with the
 * clicked view to the activity.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.view.View

class AnnouncementPostPageActivityLambda3(
   private val activity: AnnouncementPostPageActivity,
   private val text: String
) : View.OnClickListener {
   override fun onClick(v: View?) {
      AnnouncementPostPageActivity.`$r8$lambda$C1a_vqYiThXHSzR4iDLVxJXyTKA`(this.activity, this.text, v);
   }
}
