/*
 * Contract for the race discovery modal manager: an asynchronous check for whether the modal is
 * needed, showing it, a visibility check and an event stream.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface RaceDiscoveryModalManagerType {
    fun isRequiredToShowDialog(): Single<Boolean>
    fun showIfRequired(): Completable
    fun isDialogVisible(): Boolean
    fun getEvents(): Observable<RaceDiscoveryModalManagerEvent>
}
