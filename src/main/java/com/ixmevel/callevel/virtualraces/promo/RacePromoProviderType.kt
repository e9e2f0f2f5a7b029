package com.ixmevel.callevel.virtualraces.promo

import io.reactivex.Single

/**
 * This is the interface for provisioning race promos to the app.
 */
interface RacePromoProviderType {
    /**
     * Returns a single with either an error if there is no event to promote or the race promo
     * for the event to promote.
     */
    fun availableRacePromo(): Single<RacePromo>
}
