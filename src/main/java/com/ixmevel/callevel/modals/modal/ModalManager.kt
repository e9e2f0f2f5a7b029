package com.ixmevel.callevel.modals.modal

import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType

import android.os.Bundle

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * ModalManager interface implemented by BaseModalManager and other modal managers
 */
interface ModalManager {
    /**
     * Identify the ModalManager
     */
    fun getType(): ModalType


    /**
     * Creates and build Dialog to be shown
     */
    fun buildDialog(): Single<BuildModalResult>

    /**
     * Shows dialog when [buildDialog] has returned BuildModalResult.Show
     */
    fun show(modalArguments: Bundle): Completable


    /**
     * Returns a stream of ModalEvent
     */
    fun getEvents(): Observable<ModalEvent>
}
