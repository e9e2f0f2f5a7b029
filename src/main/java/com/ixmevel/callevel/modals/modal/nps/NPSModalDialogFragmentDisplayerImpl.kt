/*
 * Shows, dismisses and checks the NPS dialog fragment on the given FragmentManager, finding it
 * again by the fixed tag it was shown under. Each operation is wrapped in an Rx Completable or
 * Single, so nothing touches the FragmentManager until the caller subscribes.
 */
package com.ixmevel.callevel.modals.modal.nps

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import io.reactivex.Completable
import io.reactivex.Single

/**
 * [NPSModalDialogFragmentDisplayer] implementation
 */
class NPSModalDialogFragmentDisplayerImpl(private val fragmentManager: FragmentManager): NPSModalDialogFragmentDisplayer {

    /**
     * The arguments Bundle is not handed to the fragment, which is built from newInstance().
     */
    override fun show(arguments: Bundle): Completable =
        Completable.fromAction {
            NPSModalDialogFragment.newInstance().show(
                fragmentManager,
                TAG_DIALOG
            )
        }

    override fun dismiss(): Completable =
        Completable.fromAction {
            val dialogFragment =
                fragmentManager.findFragmentByTag(TAG_DIALOG) as? NPSModalDialogFragment
            dialogFragment?.dismiss()
        }

    /**
     * Emits false when the tagged fragment is absent, has no dialog, or its dialog is not showing.
     */
    override fun isDialogVisible(): Single<Boolean> = Single.fromCallable {
        (fragmentManager.findFragmentByTag(TAG_DIALOG) as? NPSModalDialogFragment)?.dialog?.isShowing == true
    }

    companion object {
        private const val TAG_DIALOG = "NPSDialogFragment"
    }
}
