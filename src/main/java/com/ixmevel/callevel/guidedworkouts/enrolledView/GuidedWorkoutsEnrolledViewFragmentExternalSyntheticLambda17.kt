/*
 * Forwards a dialog button press, with the dialog and the which value identifying the button, to
 * GuidedWorkoutsEnrolledViewFragment.onDialogButton along with the held fragment.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import android.content.DialogInterface

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda17(
    @JvmField val fragment: GuidedWorkoutsEnrolledViewFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        GuidedWorkoutsEnrolledViewFragment.onDialogButton(fragment, dialog, which)
    }
}
