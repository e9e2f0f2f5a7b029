/*
 * Events from the race discovery modal manager; Finished is the only one defined.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.base

sealed class RaceDiscoveryModalManagerEvent {
    object Finished: RaceDiscoveryModalManagerEvent()
}
