/*
 * Wraps the static helpers of RaceDiscoveryModalDialogFragment in Rx types so that callers can
 * chain the visibility check, showing and dismissing. Those three run only when the returned
 * Single or Completable is subscribed. Building arguments and reading them back run as soon as the
 * method is called.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Allows for the dialog to be created, shown, and dismissed through Rx types.
 * Each action runs when the returned Completable or Single is subscribed to.
 */
class RaceDiscoveryModalDialogFragmentDisplayerImpl private constructor(
    private val fragmentManager: FragmentManager
) : RaceDiscoveryModalDialogFragmentDisplayer {

    companion object {
        /**
         * The constructor is private, so this factory is the only way to get an instance.
         */
        fun newInstance(fragmentManager: FragmentManager): RaceDiscoveryModalDialogFragmentDisplayerImpl {
            return RaceDiscoveryModalDialogFragmentDisplayerImpl(fragmentManager)
        }
    }

    override fun isDialogVisible(): Single<Boolean> {
        // fromCallable checks visibility again on each subscription, so the answer reflects the
        // fragment manager at that moment.
        return Single.fromCallable { RaceDiscoveryModalDialogFragment.isDialogVisible(fragmentManager) }
    }

    override fun show(arguments: Bundle): Completable {
        return Completable.fromAction {
            // Each subscription creates and shows a new fragment under TAG_DIALOG, so subscribing
            // twice adds two dialogs.
            RaceDiscoveryModalDialogFragment.newInstance(arguments).show(
                fragmentManager,
                RaceDiscoveryModalDialogFragment.TAG_DIALOG
            )
        }
    }

    override fun dismiss(): Completable {
        return Completable.fromAction {
            RaceDiscoveryModalDialogFragment.dismissDialog(fragmentManager)
        }
    }

    override fun buildArguments(raceDiscovery: RaceDiscovery): Single<Bundle> {
        // Single.just evaluates args immediately, so an exception from it is thrown to the caller
        // instead of being emitted as an error.
        return Single.just(RaceDiscoveryModalDialogFragment.args(raceDiscovery))
    }

    override fun getRaceDiscovery(arguments: Bundle): Single<RaceDiscovery> {
        // Like buildArguments, extraction happens when this method is called, not when the result
        // is subscribed.
        return Single.just(RaceDiscoveryModalDialogFragment.extractRaceDiscovery(arguments))
    }
}
