/*
 * Lists the outcomes the modal reports: Register and LearnMore carry the promo that was shown, and
 * Close carries nothing.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import com.ixmevel.callevel.virtualraces.promo.RacePromo

sealed class RacePromoDiscoverModalDialogFragmentEvent {

    data class Register(val racePromo: RacePromo) : RacePromoDiscoverModalDialogFragmentEvent()

    data class LearnMore(val racePromo: RacePromo) : RacePromoDiscoverModalDialogFragmentEvent()

    object Close : RacePromoDiscoverModalDialogFragmentEvent()
}
