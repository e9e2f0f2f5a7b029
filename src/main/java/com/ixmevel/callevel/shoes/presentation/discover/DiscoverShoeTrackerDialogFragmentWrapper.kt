/*
 * Adapts the discover-shoe-tracker modal dialog fragment to the modal dialog handler interface.
 * Its static show and dismiss calls are wrapped in Completables tied to one FragmentManager.
 */
package com.ixmevel.callevel.shoes.presentation.discover

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.ixmevel.callevel.ui.modals.ModalType

import io.reactivex.Completable

class DiscoverShoeTrackerDialogFragmentWrapper(private val fragmentManager: FragmentManager) :
    DiscoverShoeTrackerModalDialogHandler {

    companion object {
        fun create(fragmentManager: FragmentManager): DiscoverShoeTrackerDialogFragmentWrapper {
            return DiscoverShoeTrackerDialogFragmentWrapper(fragmentManager)
        }
    }

    override fun dismiss(): Completable {
        // fromAction defers the dismiss until subscription, so nothing happens unless the caller
        // subscribes.
        return Completable.fromAction {
            DiscoverShoeTrackerModalDialogFragment.dismissDialog(fragmentManager)
        }
    }

    override val type: ModalType = ModalType.DISCOVER_SHOE_TRACKER

    override fun show(arguments: Bundle): Completable {
        // The arguments bundle is not handed on; only the fragment manager reaches showDialog.
        return Completable.fromAction {
            DiscoverShoeTrackerModalDialogFragment.showDialog(fragmentManager)
        }
    }
}
