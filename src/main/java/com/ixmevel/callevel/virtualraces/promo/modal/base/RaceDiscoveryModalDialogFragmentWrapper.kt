/*
 * Adapts a dialog fragment to the reactive modal-handler contract for the race discovery modal
 * type. Showing, dismissing and checking visibility are deferred, so they run against the held
 * fragment manager only on subscription. Arguments are built from a RaceDiscovery into a Bundle
 * and read back from one, so the bundle passed to show can be turned back into the model.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The constructor is private, so instances come only from newInstance.
 */
class RaceDiscoveryModalDialogFragmentWrapper private constructor(
    private val fragmentManager: FragmentManager
) : RaceDiscoveryModalDialogHandler {

    override fun getType(): ModalType = ModalType.RACE_DISCOVERY

    override fun show(arguments: Bundle): Completable {
        return Completable.fromAction {
            val newInstance = RaceDiscoveryModalDialogFragment.newInstance(arguments)
            newInstance.show(fragmentManager, RaceDiscoveryModalDialogFragment.TAG_DIALOG)
        }
    }

    override fun dismiss(): Completable {
        return Completable.fromAction {
            RaceDiscoveryModalDialogFragment.dismissDialog(fragmentManager)
        }
    }

    override fun isDialogVisible(): Single<Boolean> {
        return Single.fromCallable { RaceDiscoveryModalDialogFragment.isDialogVisible(fragmentManager) }
    }

    override fun buildArguments(raceDiscovery: RaceDiscovery): Single<Bundle> {
        // Unlike show, the bundle is built eagerly when this method is called, not when the Single
        // is subscribed to.
        return Single.just(RaceDiscoveryModalDialogFragment.args(raceDiscovery))
    }

    override fun getRaceDiscovery(arguments: Bundle): Single<RaceDiscovery> {
        // Extraction also runs eagerly, so a failure here is thrown by this call rather than
        // emitted by the Single.
        return Single.just(RaceDiscoveryModalDialogFragment.extractRaceDiscovery(arguments))
    }

    companion object {
        fun newInstance(fragmentManager: FragmentManager): RaceDiscoveryModalDialogFragmentWrapper {
            return RaceDiscoveryModalDialogFragmentWrapper(fragmentManager)
        }
    }
}
