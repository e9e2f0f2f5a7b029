package com.ixmevel.callevel.modals.modal

import com.ixmevel.callevel.ui.modals.ModalType

import android.os.Bundle

import io.reactivex.Completable
import io.reactivex.Single

/**
 * ModalDialogHandler interface to be implemented in each modal.
 */
interface ModalDialogHandler {
    /**
     * Identify the dialog
     */
    fun getType(): ModalType

    /**
     * Dismiss the displayed dialog
     */
    fun dismiss(): Completable

    /**
     * Is dialog Visible
     */
    fun isDialogVisible(): Single<Boolean>

    /**
     * Shows the Dialog
     */
    fun show(arguments: Bundle): Completable
}
