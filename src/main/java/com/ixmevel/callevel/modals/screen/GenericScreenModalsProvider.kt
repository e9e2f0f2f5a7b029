/*
 * Matches modal managers to modal types from the list it was given. Their types, in list order,
 * form a screen's queue, and a Show result is shown through the manager of its type.
 */
package com.ixmevel.callevel.modals.screen

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.modals.modal.ModalManager
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.Completable
import io.reactivex.Single

class GenericScreenModalsProvider(private val modalManagers: List<ModalManager>): ScreenModalsProvider {

    override fun managerForModalType(modalType: ModalType): Single<ModalManager> {
        LogUtil.d(TAG, "Looking for manager for dialog type $modalType")
        // Runs at subscription time; if no manager has the type, first throws and the Single
        // errors. With duplicate types, the earliest manager wins.
        return Single.fromCallable { modalManagers.first { it.getType() == modalType } }
    }

    /**
     * List order here is the order in which modals are tried.
     */
    override fun modals(): Single<List<ModalType>> = Single.just(modalManagers.map { it.getType() })

    override fun showModal(buildModalResult: BuildModalResult.Show): Completable =
        managerForModalType(buildModalResult.modalType).flatMapCompletable {
            it.show(buildModalResult.arguments)
        }

    companion object {
        private const val TAG = "GenericScreenDialogsProvider"

        fun newInstance(modalManagers: List<ModalManager>) = GenericScreenModalsProvider(modalManagers)
    }
}
