package com.ixmevel.callevel.virtualraces.promo.modal.base

import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.virtualraces.promo.RaceDiscovery

/**
 * Represents events for actionable items in a Custom Event modal, goverened by Race Discovery
 */
sealed class RaceDiscoveryModalEvent : ModalEvent.CustomModalEvent() {
    /**
     * Register CTA clicked
     */
    data class RegisterCtaClicked(val raceDiscovery: RaceDiscovery) : RaceDiscoveryModalEvent()

    /**
     * Learn more CTA clicked
     */
    data class LearnMoreCtaClicked(val raceDiscovery: RaceDiscovery) : RaceDiscoveryModalEvent()

    /**
     * Close CTA clicked
     */
    data class Close(val raceDiscovery: RaceDiscovery) : RaceDiscoveryModalEvent()
}
