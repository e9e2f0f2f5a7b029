/*
 * Contract for deciding whether the promo modal is needed and showing it: isRequiredToShowDialog
 * answers as a Single, showIfRequired returns a Completable, and events emits manager events.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface RacePromoDiscoverModalManagerType {

    val events: Observable<RacePromoDiscoverModalManagerEvent>

    fun showIfRequired(): Completable

    val isDialogVisible: Boolean

    fun isRequiredToShowDialog(): Single<Boolean>
}
