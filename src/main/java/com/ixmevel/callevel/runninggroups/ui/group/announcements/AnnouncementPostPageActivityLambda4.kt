/*
 * Touch listener bound to one activity that forwards the touched view and motion event to it.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.view.MotionEvent
import android.view.View

class AnnouncementPostPageActivityLambda4(private val activity: AnnouncementPostPageActivity) : View.OnTouchListener {
   /**
    * The Boolean result tells Android whether the touch was consumed.
    */
   override fun onTouch(v: View?, event: MotionEvent?): Boolean {
      return AnnouncementPostPageActivity.`$r8$lambda$a0NNE9fAIalBN2IwGECf2v_F0RY`(this.activity, v, event);
   }
}
