/*
 * Holds the modal types still to show and persists them as enum ordinals. null means not loaded
 * yet, which makes the manager fetch the queue again. Without a saved key, restore leaves the
 * value untouched, and save writes nothing while it is null.
 */
package com.ixmevel.callevel.modals.screen

import android.os.Bundle
import com.ixmevel.callevel.ui.modals.ModalType

class ScreenModalsManagerState {
    var dialogsToShow: List<ModalType>? = null

    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            val savedDialogList = bundle.getIntegerArrayList(KEY_DIALOG_LIST)
            savedDialogList?.let { list ->
                val dialogs = list.map { ModalType.values()[it] }
                dialogsToShow = dialogs
            }
        }
    }

    fun saveState(outState: Bundle) {
        dialogsToShow?.let { dialogs ->
            val dialogList = dialogs.map { it.ordinal }
            outState.putIntegerArrayList(KEY_DIALOG_LIST, dialogList.toCollection(ArrayList()))
        }
    }

    companion object {
        const val KEY_DIALOG_LIST = "DIALOGS_LIST"
    }
}
