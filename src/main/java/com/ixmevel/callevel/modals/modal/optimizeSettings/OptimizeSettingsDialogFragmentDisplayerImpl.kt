/*
 * Wraps showing, dismissing and checking the visibility of the optimize-settings dialog in lazy Rx
 * Completable and Single values, so the FragmentManager is only touched when a caller subscribes.
 * All three calls rely on the tag "dialogOptimizeSettings".
 */
package com.ixmevel.callevel.modals.modal.optimizeSettings

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import io.reactivex.Completable
import io.reactivex.Single

class OptimizeSettingsDialogFragmentDisplayerImpl private constructor(private val fragmentManager: FragmentManager) :
    OptimizeSettingsDialogFragmentDisplayer {

    companion object {
        fun create(fragmentManager: FragmentManager) = OptimizeSettingsDialogFragmentDisplayerImpl(fragmentManager)
    }

    override fun show(arguments: Bundle): Completable {
        return Completable.fromAction {
            OptimizeSettingsDialogFragment.newInstance(arguments)
                .show(fragmentManager, "dialogOptimizeSettings")
        }
    }

    override fun dismiss(): Completable {
        return Completable.fromAction {
            OptimizeSettingsDialogFragment.dismissDialog(fragmentManager)
        }
    }

    /**
     * Yields false when the fragment is missing or has no dialog, because null == true is false.
     */
    override fun isDialogVisible(): Single<Boolean> = Single.fromCallable {
        (fragmentManager.findFragmentByTag("dialogOptimizeSettings") as? OptimizeSettingsDialogFragment)?.dialog?.isShowing == true
    }
}
