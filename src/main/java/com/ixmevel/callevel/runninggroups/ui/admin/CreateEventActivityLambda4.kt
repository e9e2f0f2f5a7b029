package com.ixmevel.callevel.runningGroups.ui.admin

import android.view.View

/** Click listener that forwards clicks to [CreateEventActivity.forwardLambda4]. */
class CreateEventActivityLambda4(@JvmField val activity: CreateEventActivity) : View.OnClickListener {

    /**
     * Holds a strong reference to the activity for as long as this listener lives.
     */
    override fun onClick(view: View) {
        CreateEventActivity.forwardLambda4(this.activity, view)
    }
}
