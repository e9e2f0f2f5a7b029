/*
 * Sends a dialog button press to a static handler that takes no activity, so this listener holds
 * no state.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.content.DialogInterface

class RunningGroupsEventActivityExternalSyntheticLambda5 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        RunningGroupsEventActivity.onPlainDialogButtonClick(dialog, which)
    }
}
