package com.ixmevel.callevel.ui.other

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.ixmevel.callevel.ui.databinding.LoadingSpinnerBinding

/**
 * A loading spinner shown over the screen while work runs (written from its caller,
 * `ecomm.service.SsoAuthUrlService`: built for a context, shown when the work starts, dismissed when
 * it ends). It shows the kit's `loading_spinner` layout in a dialog.
 */
class LoadingSpinner private constructor(private val dialog: Dialog) {

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    companion object {
        fun build(context: Context): LoadingSpinner {
            val dialog = Dialog(context)
            dialog.setContentView(LoadingSpinnerBinding.inflate(LayoutInflater.from(context)).root)
            return LoadingSpinner(dialog)
        }
    }
}
