/*
 * The contract for showing and dismissing the modal as Completables. type defaults to the
 * discover-shoe-tracker type, which DiscoverShoeTrackerManager forwards to the base manager.
 */
package com.ixmevel.callevel.shoes.presentation.discover

import android.os.Bundle
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.Completable

/**
 * Shows and dismisses the discover-shoe-tracker modal ([DiscoverShoeTrackerModalDialogFragment])
 * for [DiscoverShoeTrackerManager].
 */
interface DiscoverShoeTrackerModalDialogHandler {
    val type: ModalType
        get() = ModalType.DISCOVER_SHOE_TRACKER

    fun show(arguments: Bundle): Completable

    fun dismiss(): Completable
}
