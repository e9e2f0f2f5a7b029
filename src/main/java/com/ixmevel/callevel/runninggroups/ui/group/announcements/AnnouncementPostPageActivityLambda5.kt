/*
 * Click listener holding the activity and passing it, along with the clicked view, to the
 * activity.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.view.View

class AnnouncementPostPageActivityLambda5(private val activity: AnnouncementPostPageActivity) : View.OnClickListener {
   override fun onClick(v: View?) {
      AnnouncementPostPageActivity.`$r8$lambda$5Wo7BCJu8k39LjO8fvs_ErBVfnE`(this.activity, v);
   }
}
