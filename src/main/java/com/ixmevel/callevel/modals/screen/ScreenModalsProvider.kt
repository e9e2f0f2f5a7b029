/*
 * Supplies a screen's ordered modal types, the manager for any type, and display of a modal that
 * was built to show.
 */
package com.ixmevel.callevel.modals.screen

import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.modals.modal.ModalManager
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.Completable
import io.reactivex.Single

interface ScreenModalsProvider {
    fun modals(): Single<List<ModalType>>
    fun showModal(buildModalResult: BuildModalResult.Show): Completable
    fun managerForModalType(modalType: ModalType): Single<ModalManager>
}
