/*
 * Sends a dialog button press to the activity's static button handler, passing the stored
 * activity, the dialog and the unchanged which value.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.content.DialogInterface

class RunningGroupsEventActivityExternalSyntheticLambda4(@JvmField val activity: RunningGroupsEventActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        RunningGroupsEventActivity.onDialogButtonClick(activity, dialog, which)
    }
}
