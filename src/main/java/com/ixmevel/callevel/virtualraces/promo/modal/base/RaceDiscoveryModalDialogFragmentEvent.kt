/*
 * User actions on the race discovery modal; each action carries the RaceDiscovery it applies to,
 * so a handler knows which race was chosen.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery

sealed class RaceDiscoveryModalDialogFragmentEvent {
    data class RegisterCtaClicked(val raceDiscovery: RaceDiscovery): RaceDiscoveryModalDialogFragmentEvent()
    data class LearnMoreCtaClicked(val raceDiscovery: RaceDiscovery): RaceDiscoveryModalDialogFragmentEvent()
    data class Close(val raceDiscovery: RaceDiscovery): RaceDiscoveryModalDialogFragmentEvent()
}
