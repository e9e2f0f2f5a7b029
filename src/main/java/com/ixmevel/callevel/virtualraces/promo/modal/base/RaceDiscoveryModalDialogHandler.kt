/*
 * Extends the general modal handler contract with conversion between a RaceDiscovery and the
 * Bundle used as its dialog arguments, both returned as Singles.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import android.os.Bundle

import com.ixmevel.callevel.modals.modal.ModalDialogHandler
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery

import io.reactivex.Single

interface RaceDiscoveryModalDialogHandler : ModalDialogHandler {

    fun buildArguments(raceDiscovery: RaceDiscovery): Single<Bundle>

    fun getRaceDiscovery(arguments: Bundle): Single<RaceDiscovery>
}
