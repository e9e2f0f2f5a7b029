/*
 * Adapts a single-choice dialog's ItemSelected event into a plain callback. The callback gets the
 * chosen item's string first, then its index.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.dialog.SingleChoiceItemDialogEvent

internal class ListDialogItemSelectedHandler(
    private val callback: (item: String, position: Int) -> Unit
) : (SingleChoiceItemDialogEvent.ItemSelected) -> Unit {
    override fun invoke(selectedItem: SingleChoiceItemDialogEvent.ItemSelected) {
        callback(selectedItem.itemSelected, selectedItem.index)
    }
}
