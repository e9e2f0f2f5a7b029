/*
 * Sends each view click to the activity's static click handler, passing along the stored activity
 * and the clicked view.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.view.View

class RunningGroupsEventActivityExternalSyntheticLambda10(@JvmField val activity: RunningGroupsEventActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        RunningGroupsEventActivity.onViewClick(activity, view)
    }
}
