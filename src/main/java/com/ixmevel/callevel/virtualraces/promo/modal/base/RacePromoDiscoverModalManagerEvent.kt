/*
 * Events a modal manager can report; Finished is the only case and carries no data.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

sealed class RacePromoDiscoverModalManagerEvent {

    object Finished : RacePromoDiscoverModalManagerEvent()
}
