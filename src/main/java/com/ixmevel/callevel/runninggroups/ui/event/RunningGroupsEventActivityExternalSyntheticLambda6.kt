/*
 * Sends a dialog option click to the activity's static option handler, passing the stored
 * activity, the dialog and the unchanged which value.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.content.DialogInterface

class RunningGroupsEventActivityExternalSyntheticLambda6(@JvmField val activity: RunningGroupsEventActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        RunningGroupsEventActivity.onDialogOptionClick(activity, dialog, which)
    }
}
