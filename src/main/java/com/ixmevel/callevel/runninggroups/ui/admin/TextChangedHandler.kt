/*
 * Unpacks a text-input dialog change event and passes only its new text to the supplied callback.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.dialog.TextInputDialogEvent

internal class TextChangedHandler(private val callback: (String) -> Unit) : (TextInputDialogEvent.TextChanged) -> Unit {
    override fun invoke(changed: TextInputDialogEvent.TextChanged) {
        callback(changed.text)
    }
}
