/*
 * Callbacks for logging view, close, register and learn-more actions on the race promo.
 */
package com.ixmevel.callevel.virtualraces.promo

interface RacePromoDiscoverEventLogger {

    fun logView()

    fun logClose()

    fun logRegister()

    fun logLearnMore()
}
