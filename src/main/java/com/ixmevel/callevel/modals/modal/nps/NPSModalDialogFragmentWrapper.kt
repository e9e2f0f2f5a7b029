/*
 * Wraps a FragmentManager so the NPS dialog can be shown, dismissed and checked for visibility
 * through Rx types. Each operation is deferred until subscription and finds the same fragment
 * through one shared tag.
 */
package com.ixmevel.callevel.modals.modal.nps

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.ixmevel.callevel.ui.modals.ModalType

import io.reactivex.Completable
import io.reactivex.Single

class NPSModalDialogFragmentWrapper(
    private val fragmentManager: FragmentManager
) : NPSModalDialogHandler {

    override fun getType(): ModalType = ModalType.NPS

    override fun show(arguments: Bundle): Completable {
        // fromAction defers building and showing the fragment until the Completable is subscribed,
        // so a caller that never subscribes shows nothing.
        return Completable.fromAction {
            val modal: NPSModalDialogFragment = NPSModalDialogFragment.newInstance()
            modal.show(fragmentManager, DIALOG_FRAGMENT_TAG)
        }
    }

    override fun dismiss(): Completable {
        return Completable.fromAction {
            // If no fragment carries the tag, or it is not an NPSModalDialogFragment, the safe
            // cast gives null and the Completable still completes without dismissing anything.
            val dismissModal: NPSModalDialogFragment? = fragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) as? NPSModalDialogFragment
            dismissModal?.dismiss()
        }
    }

    /**
     * This is false when no matching fragment exists, because comparing null with true is false.
     */
    override fun isDialogVisible(): Single<Boolean> = Single.fromCallable {
        (fragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) as? NPSModalDialogFragment)?.isVisible == true
    }

    companion object {
        private const val DIALOG_FRAGMENT_TAG = "NPSDialogFragment"
    }
}
