/*
 * Validator that never allows a race discovery to be shown and ignores shown and dismissed
 * callbacks.
 */
package com.ixmevel.callevel.virtualraces.promo

class DefaultValidator() : RaceDiscoveryValidator {
    override fun isValidToShowForRace(raceDiscovery: RaceDiscovery): Boolean {
        return false
    }

    // noop
    override fun shown() {}
    override fun dismissed() {}
}
