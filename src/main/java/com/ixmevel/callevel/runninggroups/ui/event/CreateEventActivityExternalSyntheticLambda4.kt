/*
 * Click listener that keeps a CreateEventActivity reference and, on each click, passes that
 * activity and the clicked view to a static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.view.View

class CreateEventActivityExternalSyntheticLambda4(@JvmField val activity: CreateEventActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        CreateEventActivity.`$r8$lambda$ckO2IpZRwVqA18M6jGrYBosHCRg`(activity, view)
    }
}
