package com.ixmevel.callevel.loyalty.meTabBadge

import io.reactivex.Observable

/**
 * Whether the Me tab shows the loyalty red dot.
 */
interface LoyaltyRedDotBadgeProvider {
    fun shouldShowRedDotBadge(): Observable<Boolean>
}
