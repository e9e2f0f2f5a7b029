package com.ixmevel.callevel.dialog

/**
 * What a text input dialog reports: the text the user entered.
 */
sealed class TextInputDialogEvent {
    data class TextChanged(val text: String) : TextInputDialogEvent()
}
