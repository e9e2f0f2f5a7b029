/*
 * Declares the holder contract for a screen's pending modal dialogs.
 */
package com.ixmevel.callevel.modals.screen

import com.ixmevel.callevel.ui.modals.ModalType

interface ScreenModalDialogStateHolder {
    var dialogsToShow: List<ModalType>?

    fun clear()
}
