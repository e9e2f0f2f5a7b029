/*
 * Keeps the modal types a screen should show across instance-state save and restore. Construction
 * subscribes to persistence events and routes each one to saveState or restoreState. These store
 * the list in a Bundle as ModalType ordinals. clear ends the subscription.
 */
package com.ixmevel.callevel.modals.screen

import android.os.Bundle
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class ScreenModalDialogStateHolderImpl(persistenceEvents: Observable<ScreenModalPersistenceEvent>) :
    ScreenModalDialogStateHolder {
    /**
     * Null means nothing is written on save. Restoring a Bundle without the key leaves this value
     * unchanged.
     */
    override var dialogsToShow: List<ModalType>? = null

    /**
     * Errors are logged, and under RxJava rules they end the stream, so later events are dropped.
     */
    private val persistenceEventDisposable: Disposable = persistenceEvents.subscribe(
        { persistenceEvent -> handlePersistenceEvent(persistenceEvent) },
        { e -> LogUtil.e(tag, "Error in persistence events", e) }
    )

    private fun handlePersistenceEvent(persistenceEvent: ScreenModalPersistenceEvent) {
        when (persistenceEvent) {
            is ScreenModalPersistenceEvent.RestoreState -> restoreState(persistenceEvent.savedState)
            is ScreenModalPersistenceEvent.SaveState -> saveState(persistenceEvent.outState)
        }
    }

    private fun restoreState(savedState: Bundle?) {
        // Dialogs are persisted as the ordinals of their modal types
        savedState?.getIntegerArrayList(DIALOGS_LIST)
            ?.let { restoredDialogList ->
                dialogsToShow = restoredDialogList.map { ModalType.entries[it] }
            }
    }

    private fun saveState(outState: Bundle) {
        dialogsToShow?.let { dialogList ->
            outState.putIntegerArrayList(DIALOGS_LIST, ArrayList(dialogList.map { it.ordinal }))
        }
    }

    override fun clear() {
        persistenceEventDisposable.dispose()
    }

    companion object {
        private val tag = ScreenModalDialogStateHolderImpl::class.java.simpleName

        private const val DIALOGS_LIST = "DIALOGS_LIST"
    }
}
