/*
 * Hands each dialog button click to the activity's static onDialogButtonClick, passing the stored
 * activity, the dialog and the which value unchanged.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.content.DialogInterface

// Forwards dialog button clicks to the activity.
class RunningGroupsGroupActivityExternalSyntheticLambda6(val activity: RunningGroupsGroupActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        RunningGroupsGroupActivity.onDialogButtonClick(activity, dialog, which)
    }
}
