/*
 * Adapts the static show, dismiss and visibility calls of LocationPermissionModalDialogFragment to
 * the reactive handler interface, all bound to the one FragmentManager given at construction.
 */
package com.ixmevel.callevel.modals.modal.location

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.Completable
import io.reactivex.Single

class LocationPermissionModalDialogFragmentWrapper(
    private val fragmentManager: FragmentManager
) : LocationPermissionModalDialogHandler {

    override fun getType(): ModalType = ModalType.LOCATION

    override fun show(arguments: Bundle): Completable {
        // fromAction defers the fragment call until subscription, so nothing is shown unless the
        // returned Completable is subscribed.
        return Completable.fromAction { LocationPermissionModalDialogFragment.showDialog(fragmentManager) }
    }

    override fun dismiss(): Completable {
        return Completable.fromAction { LocationPermissionModalDialogFragment.dismissDialog(fragmentManager) }
    }

    /**
     * The visibility check likewise runs on each subscription rather than once.
     */
    override fun isDialogVisible(): Single<Boolean> =
        Single.fromCallable { LocationPermissionModalDialogFragment.isDialogVisible(fragmentManager) }

    companion object {
        fun create(fragmentManager: FragmentManager) = LocationPermissionModalDialogFragmentWrapper(fragmentManager)
    }
}
