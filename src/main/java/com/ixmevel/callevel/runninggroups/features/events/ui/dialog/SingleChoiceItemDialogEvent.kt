/*
 * Event type a choice dialog emits, carrying the chosen text and its index.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.dialog

sealed class SingleChoiceItemDialogEvent {
    data class ItemSelected(val itemSelected: String, val index: Int) : SingleChoiceItemDialogEvent()
}
