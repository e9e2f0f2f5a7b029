/*
 * Decides whether a race promo may show, and records shown and dismissed events.
 */
package com.ixmevel.callevel.virtualraces.promo

interface RacePromoDiscoverValidator {

    fun isValidToShowForRace(racePromo: RacePromo): Boolean

    fun shown()

    fun dismissed()
}
