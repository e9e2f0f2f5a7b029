/*
 * Events the single-choice dialog publishes, carrying the chosen item's text and position.
 */
package com.ixmevel.callevel.dialog

sealed class SingleChoiceItemDialogEvent {
    data class ItemSelected(val itemSelected: String, val index: Int): SingleChoiceItemDialogEvent()
}
