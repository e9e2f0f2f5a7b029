/*
 * Unpacks a single-choice dialog selection and passes its selected item text and its index to the
 * supplied callback.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.dialog.SingleChoiceItemDialogEvent

internal class ItemSelectedHandler(private val callback: (String, Int) -> Unit) :
        (SingleChoiceItemDialogEvent.ItemSelected) -> Unit {
    override fun invoke(selected: SingleChoiceItemDialogEvent.ItemSelected) {
        callback(selected.itemSelected, selected.index)
    }
}
