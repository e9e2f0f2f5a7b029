/*
 * Adapts the companion functions of LocationPermissionModalDialogFragment to Rx types over one
 * FragmentManager. Completable.fromAction and Single.fromCallable run nothing until subscribed,
 * and each new subscription repeats the fragment call, so nothing happens if a returned value is
 * never subscribed.
 */
package com.ixmevel.callevel.modals.modal.location

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import io.reactivex.Completable
import io.reactivex.Single

class LocationPermissionModalDialogFragmentDisplayerImpl(private val fragmentManager: FragmentManager) :
    LocationPermissionModalDialogFragmentDisplayer {

    /**
     * The arguments bundle is ignored, and the dialog is always created without arguments.
     */
    override fun show(arguments: Bundle): Completable =
        Completable.fromAction {
            LocationPermissionModalDialogFragment.showDialog(fragmentManager)
        }

    override fun dismiss(): Completable =
        Completable.fromAction {
            LocationPermissionModalDialogFragment.dismissDialog(fragmentManager)
        }

    override fun isDialogVisible(): Single<Boolean> =
        Single.fromCallable { LocationPermissionModalDialogFragment.isDialogVisible(fragmentManager) }

    companion object {
        fun create(fragmentManager: FragmentManager): LocationPermissionModalDialogFragmentDisplayerImpl {
            return LocationPermissionModalDialogFragmentDisplayerImpl(fragmentManager)
        }
    }
}
