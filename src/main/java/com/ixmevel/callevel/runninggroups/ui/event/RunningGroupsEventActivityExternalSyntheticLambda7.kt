/*
 * Sends a dialog action click to the activity's static action handler, passing the stored
 * activity, the dialog and the unchanged which value.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.content.DialogInterface

class RunningGroupsEventActivityExternalSyntheticLambda7(@JvmField val activity: RunningGroupsEventActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        RunningGroupsEventActivity.onDialogActionClick(activity, dialog, which)
    }
}
